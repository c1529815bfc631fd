package com.selviren.mobile.sdk.core.natives.delegates

import android.app.Activity
import android.content.ContextWrapper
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
        var context = nativeFunctionsController.paymentComponents?.paymentView?.get()?.context
        while (context is ContextWrapper && context !is Activity && context.baseContext !== context) {
            context = context.baseContext
        }
        val opened = url != null && context is Activity && nativeFunctionsController.openSandboxBrowser(context, url)
        nativeFunctionsController.reply(message, mapOf("success" to opened.toString()))
    }
}
