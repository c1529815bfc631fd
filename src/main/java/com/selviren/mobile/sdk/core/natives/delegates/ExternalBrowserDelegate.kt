/*
 * Handles openExternalBrowser messages by sending an ACTION_VIEW intent for the message's url from
 * the application context. It always replies with success true or false.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.Intent
import android.net.Uri
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.web.browser.IntentLauncher

/**
 * Opens a URL the page names in the device's browser.
 */
internal class ExternalBrowserDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "openExternalBrowser"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val url = message.params.url
        val context = KlarnaMobileSDKCommon.application
        val opened = try {
            // Short-circuits to false, without building an intent, when the url or the application
            // is missing. Otherwise the result of IntentLauncher.startActivitySafely decides.
            url != null && context != null && IntentLauncher.startActivitySafely(
                context, nativeFunctionsController,
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (throwable: Throwable) {
            SdkLog.logError(this, "Failed to open $url in a browser, error: ${throwable.message}")
            false
        }
        // The reply is sent in every case, failures included, so the page always gets an answer
        // carrying the original message id.
        nativeFunctionsController.reply(message, mapOf("success" to opened.toString()))
    }
}
