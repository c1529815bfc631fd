/*
 * Asks WebViewVersionProvider for the WebView version seen by the SDK's application and only logs
 * the outcome: an error line with WebViewUnavailableException's message when no version is found,
 * otherwise a debug line with the version.
 */
package com.selviren.mobile.sdk.core.natives.version

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.util.WebViewVersionProvider
import com.selviren.mobile.sdk.web.error.WebViewUnavailableException

/**
 * Checks that the device has the WebView the SDK runs in, and logs its version.
 */
internal class SDKVersionController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    fun checkVersion() {
        // Any Throwable from the lookup becomes null, so a thrown failure and a missing version
        // end in the same error log.
        val version = try {
            WebViewVersionProvider.getWebViewVersion(KlarnaMobileSDKCommon.application)
        } catch (throwable: Throwable) {
            null
        }
        if (version == null) {
            SdkLog.logError(this, WebViewUnavailableException().message ?: "")
        } else {
            SdkLog.logDebug(this, "SDK 2.5.1 running on WebView $version")
        }
    }
}
