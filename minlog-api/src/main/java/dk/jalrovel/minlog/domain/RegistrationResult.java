/*
 * Holds the counts of added and failed entries from one batch registration, plus a list of failed
 * entries that is created lazily on first read.
 */
package dk.jalrovel.minlog.domain;

import java.util.LinkedList;
import java.util.List;

/**
 * A class to hold statistics for a batch registration
 */
public class RegistrationResult {
    private List<FailedLogDataEntry> failedLogDataEntries;
    private int numberAdded;
    /**
     * Set separately from the list. Nothing keeps it equal to the list's size.
     */
    private int numberFailed;

    //CHECKSTYLE:OFF - Wrappers of getters and setters in respect to domain classes defined by API
    public List<FailedLogDataEntry> getFailedLogDataEntries() {
        // Creates an empty LinkedList on first read, so this never returns null, even after
        // setFailedLogDataEntries(null).
        if (failedLogDataEntries == null) {
            failedLogDataEntries = new LinkedList<FailedLogDataEntry>();
        }

        return failedLogDataEntries;
    }

    public void setFailedLogDataEntries(List<FailedLogDataEntry> failedLogDataEntries) {
        this.failedLogDataEntries = failedLogDataEntries;
    }

    public int getNumberAdded() {
        return numberAdded;
    }

    public void setNumberAdded(int numberAdded) {
        this.numberAdded = numberAdded;
    }

    public int getNumberFailed() {
        return numberFailed;
    }

    public void setNumberFailed(int numberFailed) {
        this.numberFailed = numberFailed;
    }

    //CHECKSTYLE:ON

    @Override
    public String toString() {
        // Reads the field directly, so an untouched list prints as null rather than [].
        return "RegistrationResult{" +
                "failedLogDataEntries=" + failedLogDataEntries +
                ", numberAdded=" + numberAdded +
                ", numberFailed=" + numberFailed +
                '}';
    }
}
