/*
 * Tests the rules LogEntryValidator applies to a single entry: which identifier sources each
 * identifier field takes and the format each source needs, that the date rule requires a dateTime
 * or an ordered from/to range, and that identifier errors are reported before date errors. It also
 * tests the CPR format on its own through CprValidator. Each case builds an entry from a
 * Destination that already has a dateTime and then applies the case's setters.
 */
package dk.jalrovel.minlog.validation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.jalrovel.minlog.domain.Destination;
import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.time.Instant;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class LogEntryValidatorTest {
    private static final Instant NOW = Instant.parse("2024-05-01T10:00:00Z");

    private final LogEntryValidator validator = new LogEntryValidator();

    /** An entry with a dateTime, changed by the given setter calls. */
    private LogEntry entry(Consumer<Destination> change) {
        Destination destination = new Destination();
        destination.setDateTime(NOW);
        // The change runs after the dateTime is set, so a case can clear that dateTime to test the
        // date rule.
        change.accept(destination);
        LogEntry logEntry = new LogEntry();
        logEntry.setDestination(destination);
        return logEntry;
    }

    private void assertValid(Consumer<Destination> change) {
        assertDoesNotThrow(() -> validator.validateEntry(entry(change)));
    }

    private void assertFails(String code, String message, Consumer<Destination> change) {
        RegistrationException e = assertThrows(RegistrationException.class, () -> validator.validateEntry(entry(change)));
        assertEquals(code, e.getErrorCode());
        // Only the start of the message is compared, since a message can go on to name the
        // rejected value.
        assertTrue(e.getMessage().startsWith(message), e.getMessage());
    }

    @Test
    void personIdentifierTakesCprAndEcprOnly() {
        // A CPR written with a dash is accepted.
        assertValid(d -> { d.setPersonIdentifier("010190-1234"); d.setPersonIdentifierSrc(IdentifierSource.CPR); });
        assertValid(d -> { d.setPersonIdentifier("AB12CD34EF"); d.setPersonIdentifierSrc(IdentifierSource.E_CPR); });
        // An eCPR in lowercase is refused, while the same value in uppercase passes.
        assertFails("102", "Forkert PersonIdentifier", d -> { d.setPersonIdentifier("ab12cd34ef"); d.setPersonIdentifierSrc(IdentifierSource.E_CPR); });
        // A person identifier from a source other than CPR or eCPR gets code 103, not 102.
        assertFails("103", "Ukendt CPR", d -> { d.setPersonIdentifier("1B2C3"); d.setPersonIdentifierSrc(IdentifierSource.AUTORISATION); });
        // An empty identifier is not checked, whatever its source.
        assertValid(d -> { d.setPersonIdentifier(""); d.setPersonIdentifierSrc("unknown"); });
    }

    @Test
    void userIdentifierTakesCprAutorisationAndInitialer() {
        assertValid(d -> { d.setUserPersonIdentifier("0101901234"); d.setUserPersonIdentifierSrc(IdentifierSource.CPR); });
        assertValid(d -> { d.setUserPersonIdentifier("1B2C3"); d.setUserPersonIdentifierSrc(IdentifierSource.AUTORISATION); });
        assertValid(d -> { d.setUserPersonIdentifier("Æbø"); d.setUserPersonIdentifierSrc(IdentifierSource.INITIALER); });
        assertFails("102", "Forkert UserPersonIdentifier", d -> { d.setUserPersonIdentifier("3102901234"); d.setUserPersonIdentifierSrc(IdentifierSource.CPR); });
        assertFails("102", "Forkert UserPersonIdentifier", d -> { d.setUserPersonIdentifier("1A2C3"); d.setUserPersonIdentifierSrc(IdentifierSource.AUTORISATION); });
        assertFails("102", "Forkert UserPersonIdentifier", d -> { d.setUserPersonIdentifier("A1"); d.setUserPersonIdentifierSrc(IdentifierSource.INITIALER); });
        // An eCPR is not taken for the user field and gets code 103 with its own message.
        assertFails("103", "Ukendt bruger CPR", d -> { d.setUserPersonIdentifier("AB12CD34EF"); d.setUserPersonIdentifierSrc(IdentifierSource.E_CPR); });
    }

    @Test
    void onBehalfOfIdentifierNamesItsOwnField() {
        assertValid(d -> { d.setOnBehalfOfPersonIdentifier("1B2C3"); d.setOnBehalfOfPersonIdentifierSrc(IdentifierSource.AUTORISATION); });
        // Format errors name the on-behalf-of field, but the code 103 message below is the same
        // one the user field uses.
        assertFails("102", "Forkert OnBehalfOfPersonIdentifier", d -> { d.setOnBehalfOfPersonIdentifier("12345"); d.setOnBehalfOfPersonIdentifierSrc(IdentifierSource.CPR); });
        assertFails("102", "Forkert OnBehalfOfPersonIdentifier", d -> { d.setOnBehalfOfPersonIdentifier("ABCDEFGHIJK"); d.setOnBehalfOfPersonIdentifierSrc(IdentifierSource.INITIALER); });
        assertFails("103", "Ukendt bruger CPR", d -> { d.setOnBehalfOfPersonIdentifier("0101901234"); d.setOnBehalfOfPersonIdentifierSrc(IdentifierSource.E_CPR); });
    }

    @Test
    void datesNeedDateTimeOrAnOrderedRange() {
        Instant later = NOW.plusSeconds(60);
        // Equal from and to times count as ordered, and a range stands in for the missing
        // dateTime.
        assertValid(d -> { d.setDateTime(null); d.setFromDateTime(NOW); d.setToDateTime(NOW); });
        assertFails("102", "Dato er obligatorisk", d -> d.setDateTime(null));
        // A from time without a to time does not count as a range.
        assertFails("102", "Dato er obligatorisk", d -> { d.setDateTime(null); d.setFromDateTime(NOW); });
        // The range order is checked even when a dateTime is also set.
        assertFails("102", "FromDateTime skal være før ToDateTime", d -> { d.setFromDateTime(later); d.setToDateTime(NOW); });
    }

    @Test
    void identifiersAreReportedBeforeDates() {
        // The entry has both a bad identifier and no date, and only the identifier error is
        // reported.
        assertFails("102", "Forkert PersonIdentifier", d -> { d.setDateTime(null); d.setPersonIdentifier("12"); d.setPersonIdentifierSrc(IdentifierSource.CPR); });
    }

    @Test
    void cprNeedsTenDigitsAndARealDate() {
        CprValidator cprValidator = new CprValidator();
        assertTrue(cprValidator.validateCpr("290200-1234"));
        // Dashes between the digit groups are accepted, so both layouts shown here pass.
        assertTrue(cprValidator.validateCpr("01-01-90-1234"));
        // Ten digits that do not form a real date fail, as the second string also shows.
        assertFalse(cprValidator.validateCpr("3102901234"));
        assertFalse(cprValidator.validateCpr("3213901234"));
        // Nine digits and a non-digit character both fail the length-and-digits rule.
        assertFalse(cprValidator.validateCpr("010190123"));
        assertFalse(cprValidator.validateCpr("010190123X"));
    }
}
