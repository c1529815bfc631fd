/*
 * Implements the public payment view. Construction tries to build a PaymentController. Each
 * lifecycle call (initialize, load, authorize, finalize) goes through sendAction, which records an
 * analytics event and sends an actionToComponent message to the wrapper page through that
 * controller. Results reach the registered callbacks. The loaded flag and the return URL are plain
 * fields, set through setLoaded and setReturnURL. When no controller could be created, every
 * action only logs an error.
 */
package com.selviren.mobile.sdk.api.payments

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component3.PaymentController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.payments.payload.PaymentActionPayload

/**
 * The payment view: a page of the payments wrapper in a web view, driven by [load], [authorize]
 * and [finalize] and answering through the registered [KlarnaPaymentViewCallback]s.
 */
open class KlarnaPaymentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PaymentViewAbstraction(context, attrs, defStyleAttr) {

    override var category: String? = null

    /**
     * Insertion-ordered set, so a callback registered twice is kept once, and callbacks are
     * notified in registration order. Every access synchronizes on the set itself.
     */
    internal val callbacks: MutableSet<KlarnaPaymentViewCallback> = LinkedHashSet()

    /**
     * Stays false until setLoaded(true); isLoaded reports this value.
     */
    private var loaded = false

    private var returnUrl: String? = null

    override val returnURL: String? get() = returnUrl
    override val products: Set<KlarnaProduct>? = setOf(KlarnaProduct.PAYMENTS)
    override var theme: KlarnaTheme = KlarnaTheme.AUTOMATIC
    override var eventHandler: KlarnaEventHandler? = null
    override var resourceEndpoint: KlarnaResourceEndpoint = KlarnaResourceEndpoint.ALTERNATIVE_1
    override var environment: KlarnaEnvironment? = KlarnaEnvironment.PRODUCTION
    override var region: KlarnaRegion? = KlarnaRegion.EU

    /**
     * Null when the controller could not be created, e.g. without a WebView on the device.
     */
    internal var paymentSDKController: PaymentController? = null
    internal val h: PaymentController? get() = paymentSDKController

    /**
     * Runs on every construction, including inflation from XML through the JvmOverloads
     * constructors. The application is recorded only when applicationContext is an Application.
     */
    init {
        (context.applicationContext as? Application)?.let { KlarnaMobileSDKCommon.application = it }
        // Any throwable from the controller constructor is caught, so constructing the view never
        // fails; isAvailable then returns false.
        paymentSDKController = try {
            PaymentController(this)
        } catch (throwable: Throwable) {
            SdkLog.logError(this, "Failed to create the payment controller, error: ${throwable.message}")
            null
        }
    }

    override val isAvailable: Boolean get() = paymentSDKController != null

    override fun isLoaded(): Boolean = loaded

    override fun paymentView(): KlarnaPaymentView = this

    fun registerPaymentViewCallback(callback: KlarnaPaymentViewCallback) {
        synchronized(callbacks) { callbacks.add(callback) }
    }

    fun unregisterPaymentViewCallback(callback: KlarnaPaymentViewCallback) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    fun setReturnURL(returnURL: String) {
        returnUrl = returnURL
    }

    /**
     * Starts a payment session with [clientToken]; a blank token is reported as an
     * "InvalidClientTokenError" of Initialize and nothing is sent.
     */
    fun initialize(clientToken: String, returnURL: String) {
        // Example: a token of "  " is blank, so callbacks receive onErrorOccurred, no message is
        // sent and the return URL stays unchanged.
        if (clientToken.isBlank()) {
            notifyError(this, KlarnaPaymentsSDKError("InvalidClientTokenError", "The clientToken parameter can not be blank.", false, "Initialize", null))
            return
        }
        setReturnURL(returnURL)
        // Produces the params actionType=initialize, clientToken and returnUrl. sessionData is
        // null, so that key is left out.
        sendAction(LifecycleStep.Initialize, null, "clientToken" to clientToken, "returnUrl" to returnURL)
    }

    fun load(sessionData: String? = null) = sendAction(LifecycleStep.Load, sessionData)


    /**
     * Uses autoFinalize = true.
     */
    fun authorize(sessionData: String?) = authorize(true, sessionData)

    /**
     * autoFinalize is sent as the string "true" or "false", because every parameter value is a
     * string.
     */
    fun authorize(autoFinalize: Boolean, sessionData: String?) =
        sendAction(LifecycleStep.Authorize, sessionData, "autoFinalize" to autoFinalize.toString())

    fun finalize(sessionData: String? = null) = sendAction(LifecycleStep.Finalize, sessionData)

    /**
     * Example: Authorize with session data s and autoFinalize false gives actionType=authorize,
     * sessionData=s, autoFinalize=false. The enum name keeps its case except for the first letter,
     * which is lowercased.
     */
    private fun sendAction(action: LifecycleStep, sessionData: String?, vararg extra: Pair<String, String>) {
        val controller = paymentSDKController
            ?: return SdkLog.logError(this, "${action.name} was called on a payment view without a controller.")
        // The analytics event is recorded only when a controller exists, and always before the
        // message is sent.
        a(action, sessionData)
        val params = mutableMapOf("actionType" to action.name.replaceFirstChar { it.lowercaseChar() })
        sessionData?.let { params["sessionData"] = it }
        // Extra pairs are added last, so an extra using the key actionType or sessionData would
        // overwrite that entry.
        params.putAll(extra)
        controller.sendMessage(WebViewMessage("actionToComponent", "Native", "KlarnaPaymentsWrapper", WebViewMessage.a(), params))
    }

    /**
     * Records that [action] was called with [sessionData].
     */
    internal fun a(action: LifecycleStep, sessionData: String?) {
        // Builds a payment-action-invoked event tagged with this view, the action and the session
        // data. It then logs the event against the controller, which may be null.
        val event = EventLogger.toEvent(AnalyticsEventType.PAYMENT_ACTION_INVOKED)
        event.addPaymentView(this)
        event.addExtraPayload(PaymentActionPayload.create(action, sessionData = sessionData))
        EventLogger.logEvent(paymentSDKController, event)
    }

    internal fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * The view is passed in explicitly, so the error names whichever view the caller supplies.
     */
    internal fun notifyError(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) =
        notifyCallbacks { onErrorOccurred(view, error) }

    internal fun notifyCallbacks(call: KlarnaPaymentViewCallback.() -> Unit) {
        // Copies the set under the lock and calls each callback outside it. A callback that
        // registers or unregisters therefore does not disturb the loop, and no callback runs while
        // the lock is held.
        synchronized(callbacks) { callbacks.toList() }.forEach(call)
    }
}
