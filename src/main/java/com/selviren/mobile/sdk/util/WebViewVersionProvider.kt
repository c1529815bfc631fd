/*
 * Reports the version name of the device's current WebView package, or null when there is no
 * context or no package.
 */
package com.selviren.mobile.sdk.util

import android.content.Context

import androidx.webkit.WebViewCompat

internal object WebViewVersionProvider {

    @JvmStatic
    fun getWebViewVersion(context: Context?): String? {
        context ?: return null

        return WebViewCompat.getCurrentWebViewPackage(context)?.versionName
    }
}
