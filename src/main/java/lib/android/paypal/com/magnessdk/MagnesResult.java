package lib.android.paypal.com.magnessdk;

/**
 * What a collection returns to its caller: the client metadata id the submitted data is paired under.
 */
public final class MagnesResult {
    private final String paypalClientMetaDataId;

    public MagnesResult(String paypalClientMetaDataId) {
        this.paypalClientMetaDataId = paypalClientMetaDataId;
    }

    /**
     * The id the samples are submitted under; a generated one when the caller gave none.
     */
    public String getPaypalClientMetaDataId() {
        return paypalClientMetaDataId;
    }
}
