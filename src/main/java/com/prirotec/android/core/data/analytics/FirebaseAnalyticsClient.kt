/*
 * Forwards selected analytics events to Firebase Analytics. A purchase event is logged twice:
 * first as checkout_complete, then as first_purchase or repeat_purchase with transaction,
 * shipping, tax and payment details. A non-crash HTTP exception that carries a response becomes a
 * network_error with a query-free URL and the status code. Any other event is passed on only when
 * its name is in a fixed allow-list.
 */
package com.prirotec.android.core.data.analytics

import android.app.Application
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.data.analytics.events.PurchaseEvent
import com.prirotec.android.kotlinx.toBundle
import com.segment.analytics.android.integrations.firebase.FirebaseIntegration
import com.segment.analytics.integrations.Integration
import retrofit2.HttpException

class FirebaseAnalyticsClient(app: Application) : BaseAnalyticsClient {
    companion object {
        private const val FB_PAYMENT_TYPE = "paymentType"
        private const val IS_BUY_NOW = "isBuyNow"
        private const val FB_FIRST_PURCHASE = "first_purchase"
        private const val FB_REPEAT_PURCHASE = "repeat_purchase"
        private const val CHECKOUT_COMPLETE = "checkout_complete"
        /**
         * Factory for the Segment Firebase integration, kept on the companion so it can be read
         * without an instance.
         */
        val SEGMENT_INTEGRATION: Integration.Factory = FirebaseIntegration.FACTORY
    }

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
    override fun onEvent(event: BaseEvent) {
        when (event) {
            is PurchaseEvent -> {
                val order = event.order
                // When the inner order is null the value falls back to 0.0; isBuyNow goes in as a
                // Boolean here but as 1 or 0 in the second bundle.
                var bun = bundleOf(
                    "value" to (order.order?.grandTotal ?: 0.0),
                    IS_BUY_NOW to event.isBuyNow
                )
                firebaseAnalytics.logEvent(CHECKOUT_COMPLETE, bun)
                bun = bundleOf(
                    "transaction_id" to order.orderId,
                    "shipping" to order.getShippingTotal(),
                    "tax" to order.getTaxTotal(),
                    "currency" to "USD",
                    "value" to (order.order?.grandTotal ?: 0.0),
                    FB_PAYMENT_TYPE to order.order?.run {
                        // An order with nothing paid (paidTotal 0.0 or less) gets the fixed label,
                        // otherwise the payment method type, or an empty string when there is no
                        // method; the whole entry is null when the inner order is null.
                        if (paidTotal <= 0.0) "JaneCredit" else paymentMethod?.paymentMethodType ?: ""
                    },
                    IS_BUY_NOW to if (event.isBuyNow) 1 else 0
                )
                firebaseAnalytics.logEvent(
                    if (order.isFirstOrder) FB_FIRST_PURCHASE else FB_REPEAT_PURCHASE,
                    bun
                )
            }
            is ExceptionEvent -> {
                val ex = event.throwable
                // Crash exceptions, other throwable types and HTTP errors without a response are
                // dropped without logging.
                if (ex is HttpException && !event.isCrash && ex.response() != null) {
                    // Strip all query parameters before the URL is sent to analytics
                    val url = ex.response()!!.raw().request.url.run {
                        val newUrl = newBuilder()
                        // Each name removes every value of that parameter, so for example
                        // /items?page=2&page=3&sort=asc becomes /items.
                        queryParameterNames.forEach { name ->
                            newUrl.removeAllQueryParameters(name)
                        }
                        newUrl
                    }.build()

                    firebaseAnalytics.logEvent(
                        "network_error",
                        bundleOf(
                            "value" to 1,
                            "url" to url.toString(),
                            "statusCode" to ex.response()!!.raw().code
                        )
                    )
                }
            }
            else -> when (event.name) {
                "click_instant_app_install",
                "image_fail",
                "force_touch",
                "local_push",
                "checkout_error",
                "zoom_feed" -> {
                    firebaseAnalytics.logEvent(event.name, event.optionMap.toBundle())
                }
            }
        }
    }
}
