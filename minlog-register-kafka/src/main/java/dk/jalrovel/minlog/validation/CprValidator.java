/*
 * Accepts an identifier when, with all dashes removed, it is exactly ten digits whose first six
 * form a real day, month and two-digit year.
 */
package dk.jalrovel.minlog.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class CprValidator {

    private final Pattern tenDigitsPattern = Pattern.compile("^[0-9]{10}$");

    public boolean validateCpr(String identifier) {
        String stripped = stripDashes(identifier);
        // The && skips the date check for input that is not ten digits, so substring(0, 6) always
        // has six characters to take.
        return consistsOfTenDigits(stripped) && datePartValid(stripped);
    }

    private String stripDashes(String value) {
        return value.replace("-","");
    }

    private boolean consistsOfTenDigits(String identifier) {
        return tenDigitsPattern.matcher(identifier).matches();
    }

    private boolean datePartValid(String identifier) {
        String datePart = identifier.substring(0, 6);
        try {
            SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
            // Strict parsing rejects impossible dates, so 310290 fails while 010190 passes.
            format.setLenient(false);
            format.parse(datePart);
            //Yes it is valid date
            return true;
        }
        catch (ParseException exception) {
            //No it was not valid
            return false;
        }
    }
}
