/*
 * Describes which SDK product is in use. Each Integration pairs a product type with an SDK name
 * and a boolean flag stored in the deprecated field, and the enums supply the strings sent
 * elsewhere, such as request headers. There are two concrete integrations: Payments, which is
 * built per call, and Osm, which is a single object.
 */
package com.selviren.mobile.sdk.a

/**
 * Equality and hashing use only the product type, name and flag, not the concrete subclass.
 */
abstract class Integration(val productType: ProductType, val sdkName: SdkName, val deprecated: Boolean) {

    /**
     * Type of product an SDK represents.
     */
    enum class ProductType(private val value: String) {
        /**
         * The string values are what stringValue() and toString() return.
         */
        PAYMENTS("payments"),
        HYBRID("hybrid"),
        CHECKOUT("checkout"),
        OSM("osm"),
        POST_PURCHASE("postPurchase"),
        STANDALONE_WEBVIEW("webView"),
        EXPRESS_BUTTON("expressButton");

        /**
         * Returns the same string as toString, so callers can use either one. For example,
         * POST_PURCHASE gives postPurchase.
         */
        fun stringValue(): String = value

        override fun toString(): String = value
    }

    /**
     * Name of an SDK.
     */
    enum class SdkName(private val value: String) {
        PAYMENTS("Payment SDK"),
        HYBRID("Hybrid SDK"),
        CHECKOUT("Checkout SDK"),
        OSM("OSM SDK"),
        POST_PURCHASE("Post Purchase SDK"),
        STANDALONE_WEBVIEW("Standalone WebView"),
        EXPRESS_BUTTON("Express Button");

        /**
         * For example, STANDALONE_WEBVIEW gives "Standalone WebView". Unlike the ProductType
         * strings, these values contain spaces.
         */
        fun stringValue(): String = value

        override fun toString(): String = value
    }

    /**
     * A payments product whose flag is chosen by the caller.
     */
    internal class Payments(enabled: Boolean) : Integration(ProductType.PAYMENTS, SdkName.PAYMENTS, enabled)

    /**
     * OSM is fixed with the flag set to false.
     */
    internal object Osm : Integration(ProductType.OSM, SdkName.OSM, false)

    override fun equals(other: Any?): Boolean {
        /**
         * Only another Integration whose class is this object's class or a supertype of it is compared by
         * fields. Any other object falls back to identity.
         */
        if (other is Integration && other.javaClass.isAssignableFrom(javaClass)) {
            // Example: two Payments(true) instances are equal here, but Payments(true) and
            // Payments(false) differ on the flag.
            return (productType == other.productType)
                && (sdkName == other.sdkName)
                && (deprecated == other.deprecated)
        }
        /**
         * Falling back to Any.equals means the result is unequal unless other is this very
         * instance.
         */
        return super.equals(other)
    }

    /**
     * Combines the same three fields compared in equals, so equal objects hash equally.
     */
    override fun hashCode(): Int =
        (productType.hashCode() * 31 + sdkName.hashCode()) * 31 + deprecated.hashCode()
}
