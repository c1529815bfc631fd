package lib.android.paypal.com.magnessdk;

/**
 * The integration that starts a collection.
 */
public enum MagnesSource {
    /**
     * The only source a builder can be given.
     */
    BRAINTREE
}
