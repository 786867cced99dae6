package dk.jalrovel.minlog.api;

import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reference implementation of RegisterService. For development use only.
 * Registrations are only written to the log.
 */
public class DevelopmentRegisterService implements RegisterService {
    private static final Logger logger = Logger.getLogger(DevelopmentRegisterService.class);

    /**
     * Set only by init; addRegistrations throws until this is non-null.
     */
    private Properties properties;

    /**
     * {@inheritDoc} This implementation logs the given properties as INFO, with password and JAAS config values masked.
     */
    @Override
    public void init(Properties properties) {
        this.properties = properties;
        // Only for development!
        logger.info("Development MinLog register service initialized, properties:");
        //To ensure that a possible password is not logged, filter on those keys and on JAAS configs, which hold one
        for (Object key : properties.keySet()) {
            // Case-insensitive substring match, so keys like "dbPassword", "PASSPHRASE" or
            // "sasl.jaas.config" are masked too. Every other value is logged as it is.
            if (key.toString().toLowerCase().contains("pass") || key.toString().toLowerCase().contains("jaas")) {
                logger.info("  " + key + " = ********");
            } else {
                logger.info("  " + key + " = " + properties.get(key));
            }
        }
    }

    /**
     * {@inheritDoc} This implementation is used for testing and does not really do anything, other than generating success result. Property setting is respected.
     * @throws dk.jalrovel.minlog.exceptions.RegistrationException if properties not set
     */

    @Override
    public RegistrationResult addRegistrations(List<LogEntry> logEntries) {
        // Calling addRegistrations before init fails with GENERAL_ERROR instead of returning a
        // result.
        if (properties == null) {
            throw new RegistrationException("Minlog register service not initialized", ErrorCodes.GENERAL_ERROR);
        }

        RegistrationResult result = new RegistrationResult();
        // A null list counts as zero added, not as an error.
        if (logEntries != null) {
            for (LogEntry entry : logEntries) {
                logger.info("Development MinLog register service: Adding " + entry);
            }
            // Every entry counts as added and none ever fail. For example, a list of 3 gives
            // numberAdded 3 and numberFailed 0.
            result.setNumberAdded(logEntries.size());
        } else {
            result.setNumberAdded(0);
        }
        result.setNumberFailed(0);

        return result;
    }
}
