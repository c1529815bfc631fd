package com.selviren.mobile.sdk.core.webview

/**
 * Each wrapper carries one of these as its type.
 */
internal enum class WebViewType {
    /** The web view a payment view shows its page in. */
    PRIMARYOWNED,

    /** The web view shown over the app for full-screen flows. */
    FULLSCREEN
}
