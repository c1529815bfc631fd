/*
 * Handles fullscreen messages by showing or dismissing a dialog fragment that hosts the
 * controller's fullscreen web view. The dialog currently shown is kept in a field so that a later
 * message without a url can dismiss it.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.natives.fullscreen.dialog.FullscreenWebViewDialogFragment

/**
 * Shows the full-screen web view over the activity hosting the payment view ("fullscreen" with a
 * url) and hides it again ("fullscreen" without one).
 */
internal class SeparateFullscreenDelegate : NativeFunctionsDelegate {

    private var dialog: FullscreenWebViewDialogFragment? = null

    override fun canHandleMessage(message: WebViewMessage) = message.action == "fullscreen"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val url = message.params.url
        val activity = nativeFunctionsController.hostActivity()
        val webView = nativeFunctionsController.fullscreenWebView?.webView
        if (url == null) {
            val shown = dialog
            // Captures the dialog before the field is cleared, because the dismissal runs later on
            // the UI thread. Without an activity nothing is dismissed, but the field is still
            // cleared and success is still reported.
            activity?.runOnUiThread { shown?.dismiss() }
            dialog = null
            nativeFunctionsController.reply(message, mapOf("success" to "true"))
            return
        }
        if (activity == null || webView == null) {
            nativeFunctionsController.reply(message, mapOf("success" to "false"))
            return
        }
        // Creating the fragment, loading the url and showing the dialog all happen on the UI
        // thread, and the reply is sent from there after show returns.
        activity.runOnUiThread {
            val fragment = FullscreenWebViewDialogFragment()
            fragment.arguments = fragment.prepare(nativeFunctionsController, null, webView = webView)
            webView.loadUrl(url)
            // The dialog is kept only when show returns true. Otherwise the field becomes null and
            // the reply reports false.
            dialog = fragment.takeIf { it.show(activity, "selvirenFullscreen") }
            nativeFunctionsController.reply(message, mapOf("success" to (dialog != null).toString()))
        }
    }
}
