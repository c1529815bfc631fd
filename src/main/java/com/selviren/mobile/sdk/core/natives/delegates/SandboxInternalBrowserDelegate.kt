/*
 * Handles "openSandboxBrowser" by opening the page's URL through the controller in the activity
 * hosting the payment view. It replies "success" with whether the URL opened.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Opens a URL the page names in the sandboxed browser of the activity hosting the payment view.
 */
internal class SandboxInternalBrowserDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "openSandboxBrowser"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val url = message.params.url
        val activity = nativeFunctionsController.hostActivity()
        // A missing URL or no host activity replies "false" without trying to open anything.
        val opened = url != null && activity != null && nativeFunctionsController.openSandboxBrowser(activity, url)
        nativeFunctionsController.reply(message, mapOf("success" to opened.toString()))
    }
}
