/*
 * Holds a process-wide set of web view wrappers with weak keys, so a wrapper drops out once
 * nothing else references it. Lookups match the web view by identity.
 */
package com.selviren.mobile.sdk.core.webview

import java.util.Collections
import java.util.WeakHashMap

/**
 * Every web view wrapper the SDK created, held weakly.
 */
internal class WebViewRegistry private constructor() {

    /**
     * WeakHashMap is not thread-safe, so every access below locks on the set.
     */
    private val wrappers = Collections.newSetFromMap(WeakHashMap<WebViewWrapper, Boolean>())

    fun add(wrapper: WebViewWrapper) {
        synchronized(wrappers) { wrappers.add(wrapper) }
    }

    fun wrapperOf(webView: android.webkit.WebView?): WebViewWrapper? =
        synchronized(wrappers) { wrappers.firstOrNull { it.webView === webView } }

    companion object {
        private val instance = WebViewRegistry()

        fun getInstance(): WebViewRegistry = instance
    }
}
