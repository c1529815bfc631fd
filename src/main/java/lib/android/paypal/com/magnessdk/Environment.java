package lib.android.paypal.com.magnessdk;

/**
 * Which of the payment provider's environments the collected data belongs to.
 */
public enum Environment {
    /**
     * LIVE is what the builder uses when no environment is set.
     */
    LIVE,
    SANDBOX
}
