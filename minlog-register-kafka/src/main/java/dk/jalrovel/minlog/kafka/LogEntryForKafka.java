/*
 * Wraps a LogEntry for serialisation, keeping its source as is and converting a non-null
 * destination into a DestinationForKafka; a null destination stays null.
 */
package dk.jalrovel.minlog.kafka;

import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.Source;

public class LogEntryForKafka {
    public Source source;
    public DestinationForKafka destination;

    public LogEntryForKafka(LogEntry logEntry) {
        source = logEntry.getSource();
        destination = logEntry.getDestination() != null ? new DestinationForKafka(logEntry.getDestination()) : null;
    }
}
