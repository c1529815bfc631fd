/*
 * Signals that no WebView can be used on this device.
 */
package com.selviren.mobile.sdk.web.error

internal class WebViewUnavailableException :
    Exception("WebView is not available on the device.")
