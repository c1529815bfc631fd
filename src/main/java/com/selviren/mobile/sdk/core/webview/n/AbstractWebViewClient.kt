/*
 * Reports WebView load errors and renderer loss as developer errors through EventLog, giving
 * subclasses one shared base for these client callbacks. Each handler builds a description, with
 * more detail on newer API levels, attaches the WebView and logs the error with this client as its
 * source.
 */
package com.selviren.mobile.sdk.core.webview.n

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selviren.mobile.sdk.analytics.payloads.models.WebResourceRequestPayload
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.component2.EventLog
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * An abstract [WebViewClient] for common methods.
 */
internal abstract class AbstractWebViewClient(parentComponent: SdkComponent?)
    : WebViewClient(), SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        // WebResourceError's code and description getters exist only from API 23, so older devices
        // log just the generic message.
        val description = if (Build.VERSION.SDK_INT >= 23) {
            "WebViewClient received an error" +
                    ": code: ${error?.errorCode}" +
                    ", description: ${error?.description}"
        } else {
            "WebViewClient received an error"
        }
        val developerError = EventLog.createError("webViewReceivedError", description).apply {
            addWebView(view)
            addExtraPayload(WebResourceRequestPayload.fromWebResourceRequest(request))
        }
        EventLog.logEvent(this, developerError)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // RenderProcessGoneDetail's accessors need API 26; below that only the generic text is
        // logged.
        val description = if (Build.VERSION.SDK_INT >= 26) {
            "WebViewClient received render process gone" +
                    ": didCrash: ${detail?.didCrash()}" +
                    ", rendererPriorityAtExit: ${detail?.rendererPriorityAtExit()}"
        } else {
            "WebViewClient received render process gone"
        }
        SdkLog.logWarning(this, description)
        val developerError = EventLog.createError("webViewRenderProcessFailed", description).apply {
            addWebView(view)
        }
        EventLog.logEvent(this, developerError)
        // Returning true tells the WebView framework the renderer loss was handled, so the app
        // process is not killed with it; the affected WebView must not be used again.
        return true
    }
}
