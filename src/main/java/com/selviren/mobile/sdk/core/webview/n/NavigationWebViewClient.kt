package com.selviren.mobile.sdk.core.webview.n

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.a
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.webview.WebViewWrapper

/**
 * An implementation of [WebViewClient] for cases of using [CardScanningClient].
 *
 * @param parentComponent [WebViewClient] component's parent component.
 * @param wrapper [WebViewWrapper] to track for client callbacks such as [onPageFinished].
 */
internal class NavigationWebViewClient(
    parentComponent: SdkComponent?,
    private val wrapper: WebViewWrapper,
    context: Context
) : CardScanningClient(parentComponent, context) {

    /**
     * Calls [WebViewWrapper.onPageFinished]
     *
     * @param view The Web view instance.
     * @param url  The page url on which the current Web view has been loaded.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after the parent's handling so the wrapper sees the finished page.
        wrapper.onPageFinished()
    }

    /**
     * Calls [WebViewWrapper.resetPage], [WebViewWrapper.injectMessageBridge] and [WebViewWrapper.injectInitScript]
     *
     * @param view The Web view instance.
     * @param url  The page url on which the current Web view has been loaded.
     * @param favicon the favicon could be null if there is no favicon or during loading the page
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The wrapper resets, then gets the message bridge and init script, after the parent's handling.
        wrapper.resetPage()
        wrapper.injectMessageBridge()
        wrapper.injectInitScript()
    }

    /**
     * Hook for debug purposes. Reads the debug manager before the default handling.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Reads the debug manager and discards the value before the default handling.
        debugManager
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Handles pdf links, protocol-relative urls and urls with a non-http scheme.
     *
     * @param view The Web view instance.
     * @param request That Web view client is requesting permission to navigate to this url
     *
     * @return True if the url has been handled here and the WebView should not load it,
     * otherwise False
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url?.toString()
        return handleUrlLoad(view, url)
    }

    /**
     * Hook for older API levels, handled like the request based variant.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrlLoad(view, url)
    }

    private fun handleUrlLoad(view: WebView, url: String?): Boolean {
        return if (url != null) {
            // A url ending in .pdf tries an external app first and falls back to custom tabs;
            // false lets the WebView load it.
            if (url.endsWith(".pdf")) {
                if (!a(view.context, this, url, null, view,
                        "separateFullscreenAppNotFoundError", "separateFullscreenUriSyntaxError")) {
                    sandboxBrowserController?.openCustomTabs(view.context, url) == true
                } else {
                    true
                }
            } else {
                if (url.startsWith("//")) {
                    view.loadUrl("https:$url")
                    true
                } else if (!url.startsWith("http")) {
                    a(view.context, this, url, null, view,
                        "separateFullscreenAppNotFoundError", "separateFullscreenUriSyntaxError")
                } else {
                    false
                }
            }
        } else {
            false
        }
    }
}
