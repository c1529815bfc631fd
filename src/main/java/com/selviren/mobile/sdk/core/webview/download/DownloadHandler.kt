/*
 * Handles WebView downloads: if the view is present, the url is non-null and the call to a returns
 * false, a PDF is opened in the same WebView through the Google Docs viewer when useGoogleViewer
 * is set, and any other file goes to sandboxBrowserController as custom tabs.
 */
package com.selviren.mobile.sdk.core.webview.download

import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.WebView
import androidx.fragment.a
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.ComponentDelegate

internal class DownloadHandler(
    sdkComponent: SdkComponent?,
    webView: WebView?,
    private val useGoogleViewer: Boolean,
) : DownloadListener, SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(sdkComponent)
    private val webView: WebView? by ComponentDelegate(webView)

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        webView?.let { webView ->
            if (url != null && !a(webView.context, this, url, mimetype, webView, "internalBrowserAppNotFoundError", "internalBrowserUriSyntaxError")) {
                if (mimetype == "application/pdf" && useGoogleViewer) {
                    // Uri.encode escapes the url's own ? and & characters, so they stay inside the
                    // viewer's url parameter instead of splitting its query.
                    val googleViewerUrl = "https://docs.google.com/viewer?url=${Uri.encode(url)}&noreload=true&embedded=true"
                    webView.loadUrl(googleViewerUrl)
                } else {
                    sandboxBrowserController?.openCustomTabs(webView.context, url)
                }
            }
        }
    }
}
