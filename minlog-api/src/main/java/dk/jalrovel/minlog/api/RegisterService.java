package dk.jalrovel.minlog.api;

import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;

import java.util.List;
import java.util.Properties;

/**
 * Writes log data to the log register
 */
public interface RegisterService {
    /**
     * Initializes properties required for the data source written to.
     * @param properties properties required for the connection
     */
    void init(Properties properties);

    /**
     * Adds the given log entries to the register.
     * @param logEntries the entries to register
     * @return statistics for the registration
     */
    RegistrationResult addRegistrations(List<LogEntry> logEntries);
}
