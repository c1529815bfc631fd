package com.selviren.mobile.sdk.core.webview.n

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.EventLog
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.a as openUri
import com.selviren.mobile.sdk.a.a
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * Abstract Fullscreen WebViewClient
 */
internal abstract class AbstractFullscreenClient(commonSDKController: a, context: Context) :
    CardScanningClient(commonSDKController, context) {

    val commonSDKController by ComponentDelegate(commonSDKController)

    /**
     * Returns true once the url has been handed to an external app or the sandbox browser; a null
     * url or no handler logs a developer error and returns false.
     */
    fun report(view: WebView?, url: String?): Boolean {
        if (url != null) {
            if (openUri(context, this, url, null, view,
                    "externalActivityNotFound", "fullscreenLoadUriSyntaxException")) {
                return true
            }

            // Walk the wrapped contexts to find the hosting activity
            var currentContext = context
            var activity: Activity? = null
            // Stops at the first Activity, or when a wrapper returns itself as its base context,
            // which would otherwise loop forever.
            while (currentContext is ContextWrapper) {
                if (currentContext is Activity) {
                    activity = currentContext
                    break
                }
                val baseContext = currentContext.baseContext
                if (currentContext == baseContext) {
                    break
                }
                currentContext = baseContext
            }
            // A context with no Activity in its wrapper chain skips the sandbox browser, because
            // it needs an Activity to open.
            if (activity != null && commonSDKController?.nativeFunctions?.openSandboxBrowser(activity, url) == true) {
                return true
            }
        }

        val developerError = EventLog.createError("failedToResolveFullscreenUrl",
            "Failed to resolve $url when overriding fullscreen url loading")
        EventLog.logEvent(this, developerError)
        return false
    }

    /**
     * Logs a new page event and passes the web view on to the common SDK controller.
     *
     * @param view The Web view instance.
     * @param url  The page url on which the current Web view has been loaded.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val commonSDKController = commonSDKController ?: return
        val newPageLoadingEvent = EventLog.toEvent(AnalyticsEventType.NEW_PAGE_WILL_LOAD)
        // Throws if the WebView reports a finished page with a null view.
        newPageLoadingEvent.addWebView(view!!)
        EventLog.logEvent(commonSDKController, newPageLoadingEvent)
        commonSDKController.webViewBridge.onPageFinished(view)
    }

    /**
     * Hook for debug purposes. Reads the debug manager before the default handling.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Reads the debug manager and discards the value, so only the getter's side effects
        // matter.
        debugManager
        return super.shouldInterceptRequest(view, request)
    }
}
