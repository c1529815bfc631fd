/*
 * Declares a payment contract that also observes an Android lifecycle, covering card and CVV
 * tokenizing, Google Pay readiness and checkout, and gathering data as a string.
 */
package com.prirotec.android.core.cart

import androidx.lifecycle.DefaultLifecycleObserver
import com.prirotec.android.api.data.PaymentType
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AppPaymentFlow: DefaultLifecycleObserver {
    suspend fun tokenizeCard(card: Card): PaymentNonce?
    suspend fun verifyCvv(cvv: String): PaymentNonce?
    fun tokenize(type: PaymentType)
    fun goToMarket(type: PaymentType)
    suspend fun isGooglePayReady(): Boolean
    fun googlePayCheckout(totalPrice: BigDecimal)
    suspend fun collectData(): String
    suspend fun setGoogleDefault(default: Boolean)
    val googleStateFlow: StateFlow<GooglePayState>
    /**
     * Mutable, so callers can emit as well as collect; each Result holds a nonce or a failure.
     */
    val nonceFlow: MutableSharedFlow<Result<PaymentNonce>>
}
