/*
 * Handles "actionToNative" messages that name a lifecycle action. It marks the action finished on
 * the PaymentController, logs the response, then on the main thread either reports the error the
 * message carries or calls the payment view's callback for that step. Approval, token, error and
 * field data are all read from string params.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.os.Handler
import android.os.Looper
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component3.ActionState
import com.selviren.mobile.sdk.component3.PaymentController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.actionType
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.payload.component.DeliverActionToNativeEventPayload
import com.selviren.mobile.sdk.util.GsonHolder

/**
 * Turns the payments wrapper's answers to the view's actions into the view's callbacks, on the
 * main thread.
 */
internal class PaymentsResponseDelegate(private val paymentController: PaymentController) : NativeFunctionsDelegate {

    /**
     * Without an actionType the message is left to other delegates.
     */
    override fun canHandleMessage(message: WebViewMessage) =
        message.action == "actionToNative" && message.params.actionType != null

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val params = message.params
        val action = params.actionType ?: return
        // The action is marked finished first, even when the view is gone or the message carries
        // an error.
        paymentController.setActionState(action, ActionState.FINISHED)
        EventLogger.toEvent(AnalyticsEventType.PAYMENT_ACTION_RESPONSE).also { event ->
            event.addExtraPayload(DeliverActionToNativeEventPayload(message))
            EventLogger.logEvent(paymentController, event)
        }
        // With no view nothing is delivered, though state and analytics are already recorded.
        val view = paymentController.paymentView.paymentView() ?: return
        // toBoolean is true only for "true" in any letter case, so a missing or other value means
        // not approved.
        val approved = params["approved"]?.toBoolean() ?: false
        val authToken = params["authToken"]
        // Callbacks are posted to the main looper so the app receives them on the UI thread,
        // whichever thread delivered the message.
        Handler(Looper.getMainLooper()).post {
            val errorName = params["errorName"]
            // An errorName takes precedence over the action, so no success callback runs for an
            // error reply.
            if (errorName != null) {
                // invalidFields is a JSON array of field names, and it stays null when absent.
                val invalidFields = params["invalidFields"]?.let {
                    GsonHolder.gson.fromJson(it, Array<String>::class.java).asList()
                }
                // A missing errorMessage becomes "", and isFatal is false unless it reads "true".
                // The action's name is recorded as the action of the error.
                val error = KlarnaPaymentsSDKError(
                    errorName, params["errorMessage"] ?: "", params["isFatal"]?.toBoolean() ?: false, action.name, invalidFields
                )
                view.notifyError(view, error)
                return@post
            }
            when (action) {
                LifecycleStep.Initialize -> view.notifyCallbacks { onInitialized(view) }
                LifecycleStep.Load -> {
                    // The view is marked loaded before onLoaded runs, so callbacks already see it
                    // loaded.
                    view.setLoaded(true)
                    view.notifyCallbacks { onLoaded(view) }
                }
                LifecycleStep.LoadPaymentReview -> view.notifyCallbacks { onLoadPaymentReview(view) }
                LifecycleStep.Authorize -> view.notifyCallbacks {
                    // finalizeRequired stays null when absent, unlike approved, which defaults to
                    // false.
                    onAuthorized(view, approved, authToken, params["finalizeRequired"]?.toBoolean())
                }
                LifecycleStep.Reauthorize -> view.notifyCallbacks { onReauthorized(view) }
                LifecycleStep.Finalize -> view.notifyCallbacks { onFinalized(view, approved, authToken) }
            }
        }
    }
}
