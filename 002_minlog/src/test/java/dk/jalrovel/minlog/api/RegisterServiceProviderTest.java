package dk.jalrovel.minlog.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class RegisterServiceProviderTest {

    @Test
    void withNoImplementationOnTheClasspathTheDevelopmentServiceCountsEveryEntryAfterInit() {
        RegisterService service = RegisterServiceProvider.getRegisterService();
        assertInstanceOf(DevelopmentRegisterService.class, service);

        List<LogEntry> batch = List.of(new LogEntry(), new LogEntry(), new LogEntry());
        RegistrationException e = assertThrows(RegistrationException.class, () -> service.addRegistrations(batch));
        assertEquals(ErrorCodes.GENERAL_ERROR, e.getErrorCode());

        service.init(new Properties());
        RegistrationResult result = service.addRegistrations(batch);
        assertEquals(3, result.getNumberAdded());
        assertEquals(0, result.getNumberFailed());
    }

    @Test
    void aPropertyNamingNoClassFails() {
        System.setProperty(RegisterServiceProvider.REGISTRATION_SERVICE, "dk.jalrovel.minlog.NoSuchService");
        try {
            assertThrows(IllegalStateException.class, RegisterServiceProvider::getRegisterService);
        } finally {
            System.clearProperty(RegisterServiceProvider.REGISTRATION_SERVICE);
        }
    }
}
