package lib.android.paypal.com.magnessdk;

/**
 * Settings that can't be used: no context, or no submit address configured.
 */
public final class InvalidInputException extends Exception {
    /**
     * Checked, so callers of setUp, build and collectAndSubmit must handle it.
     */
    public InvalidInputException(String message) {
        super(message);
    }
}
