package dk.jalrovel.minlog.domain;

/**
 * A class describing where a log event comes from
 */
public class Source {
    private String correlationId;

    //CHECKSTYLE:OFF - getter setter - missing javadoc
    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    //CHECKSTYLE:ON
    @Override
    public String toString() {
        return "Source{" +
                "correlationId='" + correlationId + '\'' +
                '}';
    }
}
