/*
 * createWebViewWrapper ties a web view to the message queue by wrapping it and exposing the
 * wrapper's hook to page scripts under HOOK_NAME. onPageFinished later looks that wrapper up
 * through WebViewRegistry and lets it prepare the loaded page, so a wrapper must exist before the
 * page finishes loading.
 */
package com.selviren.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.util.ComponentDelegate
import java.lang.ref.WeakReference

/**
 * Joins web views to the message queue.
 */
internal class WebViewBridge(
    parentComponent: SdkComponent,
    private val messageQueue: WeakReference<MessageQueueController>
) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun createWebViewWrapper(webView: WebView, type: WebViewType, category: String?): WebViewWrapper? {
        // The queue is held weakly; once it has been collected, no wrapper is built, null is
        // returned and the web view gets no hook.
        val queue = messageQueue.get() ?: return null
        return WebViewWrapper(this, webView, type, category, queue).also { wrapper ->
            webView.addJavascriptInterface(wrapper.hook, HOOK_NAME)
        }
    }

    /**
     * A page of [webView] finished loading: it gets the message bridge and init script.
     */
    fun onPageFinished(webView: WebView) {
        // A web view that has no wrapper in the registry is ignored.
        WebViewRegistry.getInstance().wrapperOf(webView)?.onPageFinished()
    }

    companion object {
        const val HOOK_NAME = "SelvirenNativeHook"
    }
}
