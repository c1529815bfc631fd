/*
 * Supplies Braintree with client tokens fetched through the flow's paymentsAPI on its coroutine
 * scope, answering each request through the callback it was given.
 */
package com.prirotec.android.core.cart.payment.braintree

import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider

import java.io.IOException

import kotlinx.coroutines.launch

internal class BraintreeAppPaymentFlowTokenProvider(
    private val braintreeAppPaymentFlow: BraintreeAppPaymentFlow
) : ClientTokenProvider {

    override fun getClientToken(callback: ClientTokenCallback) {
        braintreeAppPaymentFlow.scope.launch {
            try {
                val clientToken = braintreeAppPaymentFlow.paymentsAPI.getClientToken().clientToken
                // An empty token is reported as an IOException failure, so Braintree never
                // receives an empty token.
                if (clientToken.isEmpty()) {
                    callback.onFailure(IOException())
                } else {
                    callback.onSuccess(clientToken)
                }
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }
    }
}
