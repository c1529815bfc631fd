package com.selviren.mobile.sdk.core.webview.n

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * An implementation of the [WebChromeClient].
 *
 * It forwards the loading progress of the [WebView] to the [progressBar].
 *
 * @property progressBar a [ProgressBar] that receives the loading progress of the [WebView].
 */
internal class ProgressWebChromeClient(progressBar: ProgressBar?) : WebChromeClient() {

    val progressBar by ComponentDelegate(progressBar)

    /**
     * Sets the current progress into the [progressBar].
     *
     * @param view The Web view which the loading progress has been changed.
     * @param newProgress Holds the current progress of the [view] in percentage.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Progress arrives as a percentage from 0 to 100, which matches a progress bar with the
        // default maximum of 100.
        progressBar?.progress = newProgress
    }
}
