/*
 * Source names matched exactly, case included, by the switch statements in LogEntryValidator.
 */
package dk.jalrovel.minlog.validation;

public class IdentifierSource {
    public static final String CPR = "CPR";
    public static final String E_CPR = "eCPR";
    public static final String AUTORISATION = "Autorisation";
    public static final String INITIALER = "Initialer";
}
