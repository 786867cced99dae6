/*
 * Loads settings from example/minlog.properties, takes the register service the provider finds on
 * the classpath, initialises it and sends a batch of three log entries, then prints the result.
 * Only the first entry carries a Source; the others pass null. The init call has to come before
 * addRegistrations.
 */
package dk.jalrovel.minlog.example;

import dk.jalrovel.minlog.api.RegisterService;
import dk.jalrovel.minlog.api.RegisterServiceProvider;
import dk.jalrovel.minlog.domain.Destination;
import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;
import dk.jalrovel.minlog.domain.Source;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.List;
import java.util.Properties;

/**
 * Registers one small batch with the register service that the classpath gives, and prints the
 * result.
 */
public class MinLogExample {

    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        // The path is relative, so it resolves against the working directory; a missing file ends
        // main with the IOException.
        try (InputStream in = new FileInputStream("example/minlog.properties")) {
            properties.load(in);
        }

        RegisterService registerService = RegisterServiceProvider.getRegisterService();
        // The register service has to be initialised before any batch is added; the provider test
        // shows an uninitialised service rejecting the whole batch.
        registerService.init(properties);

        Source source = new Source();
        source.setCorrelationId("example-correlation-id");
        RegistrationResult result = registerService.addRegistrations(List.of(
                logEntry("1", "0101901234", source),
                logEntry("2", "1502851234", null),
                // 31 February does not exist, so this entry fails with code 102.
                logEntry("3", "3102901234", null)));

        System.out.println(result);
    }

    /**
     * Builds an entry with a fixed system name and activity, the identifier source "CPR" and the
     * current time, so the date rule holds without from and to times.
     */
    private static LogEntry logEntry(String sequenceNumber, String cpr, Source source) {
        Destination destination = new Destination();
        destination.setSequenceNumber(sequenceNumber);
        destination.setSystemName("Example system");
        destination.setActivity("Viewed the patient record");
        destination.setPersonIdentifierSrc("CPR");
        destination.setPersonIdentifier(cpr);
        destination.setDateTime(Instant.now());
        LogEntry logEntry = new LogEntry();
        logEntry.setSource(source);
        logEntry.setDestination(destination);
        return logEntry;
    }
}
