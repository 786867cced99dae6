/*
 * Describes one log entry the register service rejected: its sequence number, fault code and fault
 * text, as listed in a RegistrationResult.
 */
package dk.jalrovel.minlog.domain;

/**
 * A log entry that could not be registered, identified by its sequence number
 */
public class FailedLogDataEntry {
    /**
     * Taken from the entry's destination; the Kafka register test shows it is null when the
     * rejected entry had no destination.
     */
    private String sequenceNumber;
    /**
     * Codes seen in the tests are "101" when the whole send fails, "102" for a wrong value and
     * "103" for an identifier source the field does not take.
     */
    private String faultCode;
    private String faultText;

    //CHECKSTYLE:OFF - getter setter - missing javadoc
    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultText() {
        return faultText;
    }

    public void setFaultText(String faultText) {
        this.faultText = faultText;
    }

    //CHECKSTYLE:ON
    @Override
    public String toString() {
        return "FailedLogDataEntry{" +
                "sequenceNumber='" + sequenceNumber + '\'' +
                ", faultCode='" + faultCode + '\'' +
                ", faultText='" + faultText + '\'' +
                '}';
    }
}
