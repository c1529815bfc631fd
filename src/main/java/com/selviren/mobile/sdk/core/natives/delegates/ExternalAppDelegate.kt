/*
 * Handles "openExternalApp" messages by passing the page's URL, the payment view's context and its
 * web view to a. It always replies with a "success" param of "true" or "false".
 */
package com.selviren.mobile.sdk.core.natives.delegates

import androidx.fragment.a
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Opens a URL the page names (an app link or intent URI) in the app that handles it.
 */
internal class ExternalAppDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "openExternalApp"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val url = message.params.url
        val components = nativeFunctionsController.paymentComponents
        // The payment view is held weakly, so context is null once it has been collected.
        val context = components?.paymentView?.get()?.context
        // Short-circuits: a null URL or a missing context yields false without calling a.
        val opened = url != null && context != null && a(
            context, nativeFunctionsController, url, null, components.webView.get(),
            "externalAppNotFound", "externalAppUriSyntaxError"
        )
        nativeFunctionsController.reply(message, mapOf("success" to opened.toString()))
    }
}
