package com.selviren.mobile.sdk.core.webview

/**
 * This is another name for WebViewWrapper.
 */
internal typealias m = WebViewWrapper
