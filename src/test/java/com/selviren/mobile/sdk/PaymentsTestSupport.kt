/*
 * Builds a payment view against SdkRemoteHosts in a fixed order: the hosts come up, init points
 * DebugManager.endpointOverride at their url, an activity is built, and the view is created lazily
 * on first use, after the override is set. fromPage plays the wrapper page's side of the bridge.
 * close must be called to stop the hosts and clear the process-wide override. waitUntil and
 * waitFor poll on the wall clock and idle the main looper between looks.
 */
package com.selviren.mobile.sdk

import android.app.Activity
import android.os.Looper
import com.selviren.mobile.DebugManager
import com.selviren.mobile.remote.SdkRemoteHosts
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.core.webview.WebViewBridge
import com.selviren.mobile.sdk.util.GsonHolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A payment view in an activity, with the SDK's remote hosts replaced on this machine.
 */
internal class PaymentsTestSupport(startHosts: Boolean = true) {

    val hosts = SdkRemoteHosts().also { if (startHosts) it.start() }

    init {
        DebugManager.endpointOverride = hosts.url
    }

    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    val view by lazy { KlarnaPaymentView(activity) }

    val webView get() = view.paymentSDKController!!.webView

    /**
     * Posts a message from the payments wrapper page, as its script would.
     */
    fun fromPage(action: String, params: Map<String, String> = emptyMap()) {
        val hook = shadowOf(webView).getJavascriptInterface(WebViewBridge.HOOK_NAME) as WebViewWrapper.Hook
        hook.postMessage(GsonHolder.toJson2(WebViewMessage(action, "KlarnaPaymentsWrapper", "Native", WebViewMessage.a(), params)))
        // Idling runs the main-thread handling of the message before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun close() {
        hosts.stop()
        DebugManager.endpointOverride = null
    }

    companion object {
        fun waitUntil(timeoutMillis: Long = 60_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (!condition()) {
                // Throws IllegalStateException once the deadline passes; a condition that is
                // already true returns without any idling.
                check(System.currentTimeMillis() < end) { "Timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                // The sleep lets other threads progress; at the default 60 000 ms this allows at
                // most about 3000 looks.
                Thread.sleep(20)
            }
        }

        /** [value] once it comes, looked for inside the wait. */
        fun <T : Any> waitFor(timeoutMillis: Long = 60_000, value: () -> T?): T {
            var found: T? = null
            waitUntil(timeoutMillis) { value().also { found = it } != null }
            // The loop ends only on a non-null value, so found is set and the !! holds.
            return found!!
        }
    }
}
