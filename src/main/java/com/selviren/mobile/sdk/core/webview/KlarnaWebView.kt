/*
 * Every instance is configured in its constructor, so scripts, DOM storage and the extended user
 * agent are in place before any page loads.
 */
package com.selviren.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.selviren.mobile.sdk.a.Integration

/**
 * The SDK's web view: scripts and storage on, and the integration named in the user agent.
 */
@SuppressLint("SetJavaScriptEnabled")
internal class KlarnaWebView(context: Context, integration: Integration?) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // A null integration prints as null inside the parentheses, because the string template
        // writes null references as text.
        settings.userAgentString = "${settings.userAgentString} SelvirenMobileSDK/2.5.1 (${integration?.productType})"
    }
}
