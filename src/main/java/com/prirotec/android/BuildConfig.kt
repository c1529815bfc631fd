package com.prirotec.android

/**
 * Hand-written stand-in for the build's generated BuildConfig. Every host points at the backend
 * replacement on this machine (stubs/, started on 127.0.0.1:18080).
 */
object BuildConfig {
    const val LOGIN_DOMAIN = "http://127.0.0.1:18080/"
    const val API_DOMAIN = "http://127.0.0.1:18080/"
    const val API_ACCOUNTS_DOMAIN = "http://127.0.0.1:18080/"
    const val API_PAYMENTS_DOMAIN = "http://127.0.0.1:18080/"
    const val API_ORDERS_DOMAIN = "http://127.0.0.1:18080/"
    const val API_CATALOG_DOMAIN = "http://127.0.0.1:18080/"
    const val API_EVENTS_DOMAIN = "http://127.0.0.1:18080/"
    const val API_NATIVE_DOMAIN = "http://127.0.0.1:18080/"
    const val API_SEARCH_DOMAIN = "http://127.0.0.1:18080/"
    /**
     * The only base with a path. Relative paths resolved against it stay under sandbox/ only while
     * the trailing slash remains.
     */
    const val SANDBOX_API_DOMAIN = "http://127.0.0.1:18080/sandbox/"
    const val ALGOLIA_DOMAIN = "http://127.0.0.1:18080/"
    /** The payments part's remote hosts (stubs/com/selviren/mobile/remote/SdkRemoteHosts). */
    const val PAYMENTS_SDK_DOMAIN = "http://127.0.0.1:18082"
    /**
     * Facebook's domain for the sign-in SDK, which calls https://graph.{domain}/: "graph.facebook.com" is then the
     * address's user part, and its host the Facebook stand-in on this machine (stubs/com/facebook/server/FacebookServer).
     */
    const val FACEBOOK_DOMAIN = "facebook.com@127.0.0.1:18084"
}
