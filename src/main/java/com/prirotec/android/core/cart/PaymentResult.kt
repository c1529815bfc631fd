/*
 * Turns a payment flow result either into an order attempt or into cancel tracking and an error
 * event, then clears the flag that lets the cart accept payment results.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoPaymentAmount
import com.prirotec.android.api.services.dto.DtoPaymentMethod
import com.prirotec.android.core.data.analytics.events.CheckoutEvent
import kotlin.Result
import timber.log.Timber

/**
 * Handles external payment flow results (e.g. PayPal, GooglePay).
 */
internal fun CartViewModel.onPaymentResult(result: Result<PaymentNonce>) {
    Timber.e("subscribeToPaymentFlow $result")
    val nonce = result.getOrNull()
    if (nonce != null) {
        when (nonce.type) {
            // PayPal and Google Pay nonces become a payment amount for the checkout total; other
            // nonce types place the order without one.
            PaymentType.PAY_PAL,
            PaymentType.GOOGLE_PAY,
            -> {
                internalPlaceOrder(
                    DtoPaymentAmount.newInstance(
                        checkoutState.checkoutTotal,
                        nonce.type,
                        DtoPaymentMethod(nonce = nonce.string),
                    ),
                    null,
                    null,
                )
            }

            else -> internalPlaceOrder(null, null, null)
        }
    } else {
        // A buy-now whose Google Pay sheet failed or was cancelled is reported as a cancelled checkout.
        getBuyNowDeal()?.let { item ->
            val quantity = handle.get<DtoAddToCart>("argCartRequest")?.quantity
            // Tracking only happens when the saved cart request holds a quantity.
            if (quantity != null) tracker.onEvent(CheckoutEvent("Checkout Canceled", checkoutState, checkoutId, item, quantity))
        }
        val e = result.exceptionOrNull()
        // Not-installed, not-ready and user-cancelled failures are dropped without an error event.
        if (e != null && e !is NotInstalledException &&
            e !is NotReadyException && e !is UserCancelledFlowException
        ) {
            actionsChannel.trySend(CartEvent.Error(e))
        }
    }
    // Reached on both the success and failure branches, so paymentStartedFilter drops results
    // until a new flow sets the flag.
    handle["cartPaymentFlowStarted"] = false
}
