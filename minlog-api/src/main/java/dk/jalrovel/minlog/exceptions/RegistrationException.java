package dk.jalrovel.minlog.exceptions;

/**
 * Thrown when a registration fails. The error code is one of those in ErrorCodes.
 */
public class RegistrationException extends RuntimeException {
    private final String errorCode;

    public RegistrationException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public RegistrationException(String message, Throwable cause, String errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
