/*
 * Decides WebView navigations for a payment view: both shouldOverrideUrlLoading overloads pass the
 * url to openInternalBrowser, and a true result stops the WebView from loading it. File urls stay
 * in the WebView, other non-web urls are logged as errors and handed to report, and urls that
 * match Patterns.WEB_URL are opened in a sandbox browser from the hosting activity. Anything else
 * is left for the WebView to load.
 */
package com.selviren.mobile.sdk.core.webview.navigation

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.a.a as SdkRootComponent
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.core.webview.n.AbstractFullscreenClient

internal class PaymentUrlLoadingHandler(
    commonSDKController: SdkRootComponent,
    private val paymentView: PaymentViewAbstraction
) : AbstractFullscreenClient(commonSDKController, paymentView.context) {

    private fun openInternalBrowser(view: WebView?, url: String?): Boolean {
        if (url == null || (!url.contains("http://") && !url.contains("https://"))) {
            // File urls return false with no event, so the WebView loads them itself.
            if (url?.contains("file://") == true) {
                return false
            }
            EventLogger.createError("failedToVerifyUrlForInternalBrowser", "Failed to verify the provided url that was loaded in PaymentsWebView with Patterns.WEB_URL.matcher()").let { eventBuilder ->
                eventBuilder.addPaymentView(paymentView)
                eventBuilder.addExtraParams(mapOf("url" to (url ?: "not-available")))
                EventLogger.logEvent(this, eventBuilder)
            }
            // report's result becomes the override decision for this url.
            return report(view, url)
        }

        // Urls that fail the pattern, or have no context or activity, return false and load in the
        // WebView.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            try {
                paymentView.context?.let { viewContext ->
                    // Walk up the context wrappers to find the hosting activity
                    var context: Context = viewContext
                    var activity: Activity? = null
                    // Stops at an Activity, at a context that is not a wrapper, or at a wrapper
                    // whose base is itself, which would otherwise loop forever.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        val baseContext = context.baseContext
                        if (baseContext == context) {
                            break
                        }
                        context = baseContext
                    }
                    if (activity != null) {
                        val controller = commonSDKController
                        // Returns true only when openSandboxBrowser reports that it handled the
                        // url.
                        if (controller != null && controller.nativeFunctions.openSandboxBrowser(activity, url)) return true
                    }
                }
            } catch (t: Throwable) {
                // A failure is logged and falls through to false, leaving the page in the WebView.
                SdkLog.logError(this, "Failed to load custom tabs intent for url $url, exception: ${t.message}")
            }
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return openInternalBrowser(view, request?.url?.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return openInternalBrowser(view, url)
    }
}
