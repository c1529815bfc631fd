/*
 * Dispatches page messages to native handlers and sends replies. Construction makes handleMessage
 * the message queue's receiver. Each parsed message is then logged as an analytics event and
 * handed to the first registered delegate whose canHandleMessage accepts it. Delegates receive
 * this controller and answer through reply or sendMessage, which post through the queue. The queue
 * and bridge are held by weak references, so once either is gone these calls only log or do
 * nothing.
 */
package com.selviren.mobile.sdk.core.natives

import android.app.Activity
import android.content.ContextWrapper
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.webview.KlarnaWebView
import com.selviren.mobile.sdk.core.webview.WebViewRegistry
import com.selviren.mobile.sdk.core.webview.WebViewType
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.core.webview.WebViewBridge
import com.selviren.mobile.sdk.core.webview.n.NavigationWebViewClient
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The native side of the pages: messages they send go to the first registered delegate that
 * handles them, and [sendMessage] answers through the message queue.
 */
internal class NativeFunctionsController(
    private val messageQueue: WeakReference<MessageQueueController>,
    private val webViewBridge: WeakReference<WebViewBridge>
) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate()

    /**
     * Copy-on-write, so registering a delegate during dispatch does not disturb a scan in
     * progress. Registration order decides which delegate wins when several accept the same
     * action.
     */
    private val delegates = CopyOnWriteArrayList<NativeFunctionsDelegate>()

    var paymentComponents: PaymentComponents? = null
        private set

    var primaryWebView: WebViewWrapper? = null
        private set

    var fullscreenWebView: WebViewWrapper? = null
        private set

    init {
        // Replaces any receiver already set on the queue, so only the latest controller built for
        // a queue receives its messages.
        messageQueue.get()?.receiver = ::handleMessage
    }

    fun registerDelegate(delegate: NativeFunctionsDelegate) {
        delegates.add(delegate)
    }

    fun addPrimaryOwnedWebView(wrapper: WebViewWrapper) {
        primaryWebView = wrapper
    }

    /**
     * Creates the web view full-screen flows of the page are shown in.
     */
    fun createFullscreenWebView() {
        // When no application is recorded, nothing is created and fullscreenWebView keeps its
        // previous value.
        val context = KlarnaMobileSDKCommon.application ?: return
        val webView = KlarnaWebView(context, optionsController?.integration)
        // When the bridge is gone, fullscreenWebView becomes null, and the new web view is neither
        // registered nor given a client.
        fullscreenWebView = webViewBridge.get()?.createWebViewWrapper(webView, WebViewType.FULLSCREEN, null)?.also {
            WebViewRegistry.getInstance().add(it)
            webView.webViewClient = NavigationWebViewClient(this, it, context)
        }
    }

    fun registerIntegrationComponents(components: PaymentComponents) {
        paymentComponents = components
    }

    fun sendMessage(message: WebViewMessage) {
        messageQueue.get()?.send(message)
            ?: SdkLog.logError(this, "Failed to send ${message.action}: the message queue is gone.")
    }

    fun handleMessage(message: WebViewMessage) {
        EventLogger.logEvent(this, EventLogger.toEvent(AnalyticsEventType.MESSAGE_RECEIVED).apply { addWebViewMessage(message) })
        // Exactly one delegate handles a message. When none accepts it, a warning is logged and
        // the page receives no reply.
        delegates.firstOrNull { it.canHandleMessage(message) }?.handleMessage(message, this)
            ?: SdkLog.logWarning(this, "No native function handles ${message.action}.")
    }

    /**
     * The activity the payment view is shown in, if any.
     */
    fun hostActivity(): Activity? {
        var context = paymentComponents?.paymentView?.get()?.context
        // Unwraps ContextWrapper layers until it reaches an Activity. The self-reference check
        // stops a wrapper whose base is itself from looping forever.
        while (context is ContextWrapper && context !is Activity && context.baseContext !== context) {
            context = context.baseContext
        }
        return context as? Activity
    }

    fun openSandboxBrowser(activity: Activity, url: String): Boolean =
        sandboxBrowserController?.openCustomTabs(activity, url) == true

    /**
     * Answers [message] to its sender with [params].
     */
    fun reply(message: WebViewMessage, params: Map<String, String>) =
        sendMessage(WebViewMessage("${message.action}Response", "Native", message.sender, message.messageId, params))

    companion object {
        // Names of the message features this native side supports, kept in one shared list.
        val supportedHandshakeFeatures: List<String> = listOf(
            "actionToNative", "openExternalApp", "openExternalBrowser", "openInternalBrowser", "openSandboxBrowser",
            "putValue", "getValue", "log", "moveFullscreen", "fullscreen", "setExperiments", "apiFeatures",
            "componentStatus", "httpRequest", "merchantEvent"
        )
    }
}
