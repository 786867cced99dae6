/*
 * Checks a log entry's destination: its person, user and on-behalf-of identifiers in that order,
 * then its dates. Each non-empty identifier is tested with the format its source names. The first
 * failing check throws, so later checks do not run.
 */
package dk.jalrovel.minlog.validation;

import dk.jalrovel.minlog.api.ErrorCodes;
import dk.jalrovel.minlog.domain.Destination;
import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.util.regex.Pattern;

/**
 * Throws RegistrationException on the first problem found. Code VALIDATION_ERROR means a bad
 * format or bad dates, and UNKNOWN_IDENTIFIER_SRC means an unknown identifier source.
 */
public class LogEntryValidator {
    /**
     * Exactly ten characters, each a digit or an uppercase A to Z, as in 1234ABCD56, since
     * matches() needs the whole string to fit.
     */
    private final Pattern ecprPattern = Pattern.compile("([0-9]|[A-Z]){10}");
    /**
     * Five characters, each a digit or an uppercase letter other than A, E, I, O and U; 0C4T2
     * matches and 0A4T2 does not.
     */
    private final Pattern autorisationPattern = Pattern.compile("([0-9]|(B|C|D|F|G|H|J|K|L|M|N|P|Q|R|S|T|V|W|X|Y|Z)){5}");
    /**
     * Two to ten Unicode letters of any script or case, so ÆB passes but digits or spaces fail.
     */
    private final Pattern initialsPattern = Pattern.compile("\\p{L}{2,10}");
    private final CprValidator cprValidator = new CprValidator();

    public void validateEntry(LogEntry logEntry) {
        // A null destination makes the first identifier check throw a NullPointerException, not a
        // RegistrationException.
        Destination destination = logEntry.getDestination();
        validateIdentifiers(destination);
        validateDates(destination);
    }

    private void validateDates(Destination destination) {
        // Needs either both fromDateTime and toDateTime or a dateTime; a fromDateTime alone with
        // no dateTime is rejected.
        if (!((destination.getFromDateTime() != null && destination.getToDateTime() != null) || destination.getDateTime() != null)) {
            throw new RegistrationException("Dato er obligatorisk, enten som både FromDateTime og ToDateTime - eller som DateTime", ErrorCodes.VALIDATION_ERROR);
        }

        // isAfter is strict, so equal from and to values pass; this check runs even when dateTime
        // is also given.
        if ((destination.getFromDateTime() != null && destination.getToDateTime() != null) && destination.getFromDateTime().isAfter(destination.getToDateTime())) {
            throw new RegistrationException(String.format("FromDateTime skal være før ToDateTime, men det var fra: %s til: %s", destination.getFromDateTime(), destination.getToDateTime()), ErrorCodes.VALIDATION_ERROR);
        }
    }

    private void validateIdentifiers(Destination destination) {
        isPersonIdValid(destination);
        isUserPersonIdValid(destination);
        isOnBehalfOfValid(destination);
    }

    private void isPersonIdValid(Destination destination) {
        String identifier = destination.getPersonIdentifier();
        // An absent or empty identifier is not checked at all, whatever its source says.
        if (identifier == null || identifier.isEmpty()) {
            return;
        }

        // Switching on a null source String throws NullPointerException, so a non-empty identifier
        // needs a source. The person identifier takes only CPR or eCPR.
        switch (destination.getPersonIdentifierSrc()) {
            case IdentifierSource.CPR:
                isValid(isValidCpr(identifier), PersonIdentifier.PERSON_IDENTIFIER);
                break;
            case IdentifierSource.E_CPR:
                isValid(isValueMatchWithPattern(identifier, ecprPattern), PersonIdentifier.PERSON_IDENTIFIER);
                break;
            default:
                throw new RegistrationException("Ukendt CPR : " + identifier, ErrorCodes.UNKNOWN_IDENTIFIER_SRC);
        }
    }

    private void isOnBehalfOfValid(Destination destination) {
        String identifier = destination.getOnBehalfOfPersonIdentifier();
        if (identifier == null || identifier.isEmpty()) {
            return;
        }

        // Accepts CPR, Autorisation or Initialer, the same sources as the user identifier.
        switch (destination.getOnBehalfOfPersonIdentifierSrc()) {
            case IdentifierSource.CPR:
                isValid(isValidCpr(identifier), PersonIdentifier.ON_BEHALF_OF_IDENTIFIER);
                break;
            case IdentifierSource.AUTORISATION:
                isValid(isValueMatchWithPattern(identifier, autorisationPattern), PersonIdentifier.ON_BEHALF_OF_IDENTIFIER);
                break;
            case IdentifierSource.INITIALER:
                isValid(isValueMatchWithPattern(identifier, initialsPattern), PersonIdentifier.ON_BEHALF_OF_IDENTIFIER);
                break;
            default:
                throw new RegistrationException("Ukendt bruger CPR : " + identifier, ErrorCodes.UNKNOWN_IDENTIFIER_SRC);
        }
    }

    private void isUserPersonIdValid(Destination destination) {
        String identifier = destination.getUserPersonIdentifier();
        if (identifier == null || identifier.isEmpty()) {
            return;
        }

        switch (destination.getUserPersonIdentifierSrc()) {
            case IdentifierSource.CPR:
                isValid(isValidCpr(identifier), PersonIdentifier.USER_PERSON_IDENTIFIER);
                break;
            case IdentifierSource.AUTORISATION:
                isValid(isValueMatchWithPattern(identifier, autorisationPattern), PersonIdentifier.USER_PERSON_IDENTIFIER);
                break;
            case IdentifierSource.INITIALER:
                isValid(isValueMatchWithPattern(identifier, initialsPattern), PersonIdentifier.USER_PERSON_IDENTIFIER);
                break;
            default:
                throw new RegistrationException("Ukendt bruger CPR : " + identifier, ErrorCodes.UNKNOWN_IDENTIFIER_SRC);
        }
    }

    /**
     * Turns a failed check into VALIDATION_ERROR naming the field, for example Forkert
     * UserPersonIdentifier.
     */
    private void isValid(boolean isValid, String message) {
        if (!isValid) {throw new RegistrationException("Forkert " + message, ErrorCodes.VALIDATION_ERROR);}
    }

    private boolean isValueMatchWithPattern(String value, Pattern pattern) {
        return pattern.matcher(value).matches();
    }

    private boolean isValidCpr(String identifier) {
        return cprValidator.validateCpr(identifier);
    }
}
