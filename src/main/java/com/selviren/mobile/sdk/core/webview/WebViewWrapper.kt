package com.selviren.mobile.sdk.core.webview

import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * A web view joined to the message queue: [hook] takes what its page posts, [post] hands messages
 * to the page, and the message bridge and init script are put into each page it loads.
 */
internal class WebViewWrapper(
    parentComponent: SdkComponent,
    webView: WebView,
    val type: WebViewType,
    val category: String?,
    private val messageQueue: MessageQueueController
) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    val webView: WebView? by ComponentDelegate(webView)

    private var messageBridgeInjected = false
    private var initScriptInjected = false

    val hook = Hook()

    inner class Hook {
        @JavascriptInterface
        fun postMessage(json: String) = messageQueue.receive(json, this@WebViewWrapper)
    }

    /**
     * Version of the message bridge pages get, as its Last-Modified date.
     */
    fun messageBridge(): String? = assetsController?.networkBridge?.cache?.getCurrentAsset()?.data?.lastModified

    fun resetPage() {
        // Clearing both flags lets the next onPageFinished inject both scripts again. The
        // receivers of the old page are dropped.
        messageBridgeInjected = false
        initScriptInjected = false
        messageQueue.removeReceiversOf(this)
    }

    fun injectMessageBridge() {
        if (!messageBridgeInjected) {
            assetsController?.networkBridge?.loadAsset(false)?.data?.let { evaluate(it) }
            // The bridge is marked injected even when no asset was available, so it is not tried
            // again until resetPage.
            messageBridgeInjected = true
        }
    }

    fun injectInitScript() {
        if (!initScriptInjected) {
            assetsController?.appBridgeController?.loadAsset(false)?.data?.let { evaluate(it) }
            initScriptInjected = true
        }
    }

    fun onPageFinished() {
        // The message bridge is always evaluated before the init script.
        injectMessageBridge()
        injectInitScript()
    }

    /**
     * messageJson is inserted as script text, so it must be a valid JSON literal.
     */
    fun post(messageJson: String) = evaluate("window.SelvirenMessageBridge.receive($messageJson);")

    private fun evaluate(script: String) {
        val webView = webView ?: return
        val run = Runnable { webView.evaluateJavascript(script, null) }
        // evaluateJavascript must run on the UI thread, so the script runs at once there and is
        // otherwise posted to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else webView.post(run)
    }
}
