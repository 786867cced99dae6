/*
 * Tests how the provider chooses a register service when only the API module is on the classpath.
 * With no property set it returns the development service, which refuses a batch before init and
 * counts every entry as added after init. A property that names a class that cannot be found makes
 * the lookup throw IllegalStateException.
 */
package dk.jalrovel.minlog.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.io.StringWriter;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

class RegisterServiceProviderTest {

    @Test
    void withNoImplementationOnTheClasspathTheDevelopmentServiceCountsEveryEntryAfterInit() {
        RegisterService service = RegisterServiceProvider.getRegisterService();
        assertInstanceOf(DevelopmentRegisterService.class, service);

        List<LogEntry> batch = List.of(new LogEntry(), new LogEntry(), new LogEntry());
        // Before init, the whole batch is refused with one exception that carries the general
        // error code, not with failures for each entry.
        RegistrationException e = assertThrows(RegistrationException.class, () -> service.addRegistrations(batch));
        assertEquals(ErrorCodes.GENERAL_ERROR, e.getErrorCode());

        Properties properties = new Properties();
        properties.setProperty("kafka.producer.sasl.jaas.config", "PlainLoginModule required password=\"s3cret\";");
        StringWriter log = new StringWriter();
        // Captures the service's log output so the test can check that init does not print the
        // password from the JAAS config value.
        Logger.getLogger(DevelopmentRegisterService.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        service.init(properties);
        assertFalse(log.toString().contains("s3cret"), log.toString());
        RegistrationResult result = service.addRegistrations(batch);
        // Even empty LogEntry objects count as added here, so this service does not reject entries
        // for missing fields.
        assertEquals(3, result.getNumberAdded());
        assertEquals(0, result.getNumberFailed());
    }

    @Test
    void aPropertyNamingNoClassFails() {
        System.setProperty(RegisterServiceProvider.REGISTRATION_SERVICE, "dk.jalrovel.minlog.NoSuchService");
        try {
            assertThrows(IllegalStateException.class, RegisterServiceProvider::getRegisterService);
        } finally {
            // The property is JVM-wide, so it is cleared even when the assertion fails, to keep
            // other tests on the default lookup.
            System.clearProperty(RegisterServiceProvider.REGISTRATION_SERVICE);
        }
    }
}
