/*
 * Handles "moveFullscreen" by setting the web view's layout height from the dp height the page
 * asks for; a negative height restores match-parent. It tracks whether the view is "moved" or
 * "restored" for analytics. The state starts as "restored" and changes only on a request that
 * passes the checks.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.view.ViewGroup
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.payloads.models.MovingFullscreenPayload
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.height
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Resizes the payment view's web view to the height its page asks for, when [allowed].
 */
internal class SDKMovingFullscreenDelegate(private val allowed: Boolean) : NativeFunctionsDelegate {

    /**
     * Holds the previous state, logged together with the new one as the transition.
     */
    private var state = "restored"

    override fun canHandleMessage(message: WebViewMessage) = message.action == "moveFullscreen"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val webView = nativeFunctionsController.paymentComponents?.webView?.get()
        val height = message.params.height
        // When disabled, with no web view or with no height, it replies "false" and leaves the
        // state unchanged.
        if (!allowed || webView == null || height == null) {
            nativeFunctionsController.reply(message, mapOf("success" to "false"))
            return
        }
        // For example, -1 gives "restored", while 0 or 300 give "moved".
        val newState = if (height < 0) "restored" else "moved"
        EventLogger.logEvent(
            nativeFunctionsController,
            EventLogger.toEvent(AnalyticsEventType.COMPONENT_STATUS).apply { addExtraPayload(MovingFullscreenPayload(state, newState)) }
        )
        state = newState
        // The layout change is posted to the view's queue, so the reply below can go out before it
        // is applied.
        webView.post {
            webView.layoutParams = webView.layoutParams.apply {
                // Reassigning layoutParams makes the view lay out again. The height in dp is
                // scaled by density and truncated: 300 at density 2.5 gives 750 pixels.
                this.height = if (height < 0) ViewGroup.LayoutParams.MATCH_PARENT else (height * webView.resources.displayMetrics.density).toInt()
            }
        }
        nativeFunctionsController.reply(message, mapOf("success" to "true", "state" to newState))
    }
}
