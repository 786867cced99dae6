/*
 * Field names appended to Forkert in LogEntryValidator's validation messages, giving for example
 * Forkert PersonIdentifier.
 */
package dk.jalrovel.minlog.validation;

public class PersonIdentifier {
    public static final String ON_BEHALF_OF_IDENTIFIER = "OnBehalfOfPersonIdentifier";
    public static final String USER_PERSON_IDENTIFIER = "UserPersonIdentifier";
    public static final String PERSON_IDENTIFIER = "PersonIdentifier";
}
