/*
 * Answers "openInternalBrowser" by opening the page's URL in custom tabs through the controller's
 * sandbox browser controller. It replies "success" true only when that call returned true.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Opens a URL the page names in a browser tab over the app.
 */
internal class InternalBrowserDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "openInternalBrowser"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val url = message.params.url
        // The attached payment view's context is preferred, and the application is the fallback
        // when no view is reachable.
        val context = nativeFunctionsController.paymentComponents?.paymentView?.get()?.context
            ?: KlarnaMobileSDKCommon.application
        // A missing URL, context or browser controller yields "false" without opening anything.
        val opened = url != null && context != null &&
            nativeFunctionsController.sandboxBrowserController?.openCustomTabs(context, url) == true
        nativeFunctionsController.reply(message, mapOf("success" to opened.toString()))
    }
}
