package com.selviren.mobile.sdk.a

/**
 * Equality and hashing use only the product type, name and flag, not the concrete subclass.
 */
abstract class b(val a: d, val b_2: e, val c: Boolean) {

    /**
     * Type of product an SDK represents.
     */
    enum class d(private val i: String) {
        /**
         * The string values are what b() and toString() return.
         */
        PAYMENTS("payments"),
        HYBRID("hybrid"),
        CHECKOUT("checkout"),
        OSM("osm"),
        POST_PURCHASE("postPurchase"),
        STANDALONE_WEBVIEW("webView"),
        EXPRESS_BUTTON("expressButton");

        fun b(): String = i

        override fun toString(): String = i
    }

    /**
     * Name of an SDK.
     */
    enum class e(private val i: String) {
        PAYMENTS("Payment SDK"),
        HYBRID("Hybrid SDK"),
        CHECKOUT("Checkout SDK"),
        OSM("OSM SDK"),
        POST_PURCHASE("Post Purchase SDK"),
        STANDALONE_WEBVIEW("Standalone WebView"),
        EXPRESS_BUTTON("Express Button");

        fun b(): String = i

        override fun toString(): String = i
    }

    /**
     * A payments product whose flag is chosen by the caller.
     */
    internal class g(enabled: Boolean) : b(d.PAYMENTS, e.PAYMENTS, enabled)

    /**
     * OSM is fixed with the flag set to false.
     */
    internal object f : b(d.OSM, e.OSM, false)

    override fun equals(other: Any?): Boolean {
        /**
         * Only another b whose class is this object's class or a supertype of it is compared by
         * fields. Any other object falls back to identity.
         */
        if (other is b && other.javaClass.isAssignableFrom(javaClass)) {
            return (a == other.a)
                && (b_2 == other.b_2)
                && (c == other.c)
        }
        return super.equals(other)
    }

    /**
     * Combines the same three fields compared in equals, so equal objects hash equally.
     */
    override fun hashCode(): Int =
        (a.hashCode() * 31 + b_2.hashCode()) * 31 + c.hashCode()
}
