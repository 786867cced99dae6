package dk.jalrovel.minlog.domain;

/**
 * A log event: where it comes from and what it describes
 */
public class LogEntry {
    private Source source;
    private Destination destination;

    //CHECKSTYLE:OFF - getter setter - missing javadoc
    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    //CHECKSTYLE:ON
    @Override
    public String toString() {
        return "LogEntry{" +
                "source=" + source +
                ", destination=" + destination +
                '}';
    }
}
