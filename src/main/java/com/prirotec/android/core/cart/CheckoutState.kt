/*
 * Holds the checkout screen's state, built from the cart, saved addresses, stored payments, Google
 * Pay readiness and a Klarna session. Getters recompute totals and credit flags on each read,
 * while paymentList and defaultPayment are fixed when an instance is constructed, which includes
 * each copy() call. copyCheckout merges newly loaded addresses and payments. It keeps the user's
 * choices where they still apply and clears the calculated shipping when the chosen address has
 * changed.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.data.KlarnaSession
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoAddresses
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoPayments
import com.prirotec.android.api.services.interfaces.PaymentMethod
import kotlin.math.min

data class CheckoutState(
    val isLoading: Boolean = false,
    val selectedAddress: DtoAddress? = null,
    val selectedPayment: PaymentMethod? = null,
    val janeCredit: Double = 0.0,
    val hasPriceSensitivityExperiment: Boolean = false,
    val calculatedShippingAddressId: Int? = null,
    val addresses: DtoAddresses = DtoAddresses(null, null),
    val payments: DtoPayments = DtoPayments(),
    val googlePayReady: Boolean = false,
    val googlePayDefault: Boolean = false,
    val klarnaSession: KlarnaSession = KlarnaSession(null, "", ""),
    val isCvvRequired: Boolean = false,
    val cart: DtoCart = DtoCart(),
) {
    /**
     * Credit is subtracted only when the cart allows it, e.g. grandTotal 50.0 with janeCredit 20.0
     * gives 30.0.
     */
    val checkoutTotal: Double get() = with(cart) { if (allowJaneCredit) grandTotal - janeCredit else grandTotal }

    val googlePay get() = if (googlePayReady) GOOGLE_PAY else null

    val hasJaneCredit: Boolean get() = cart.allowJaneCredit && payments.janeCreditBalance > 0

    val payedJaneCredit: Boolean get() = cart.allowJaneCredit && janeCredit > 0.0

    val requiresPayment: Boolean get() = checkoutTotal > 0

    /**
     * Returns the stored list itself when there is no extra method; otherwise a new list with
     * Google Pay appended first, then Klarna.
     */
    val paymentList = with(payments.payments) {
        when (googlePay == null && klarnaSession.klarna == null) {
            true -> this
            false -> toMutableList().apply {
                googlePay?.let { add(it) }
                klarnaSession.klarna?.let { add(it) }
            }
        }
    }

    /**
     * Google Pay wins only when it is ready and either preferred or the sole option; otherwise the
     * stored default, then Klarna.
     */
    val defaultPayment = when ((googlePayDefault || payments.payments.isEmpty()) && googlePay != null) {
        true -> googlePay
        false -> payments.getDefaultPayment() ?: klarnaSession.klarna
    }

    fun copyCheckout(
        newAddresses: DtoAddresses = addresses,
        newPayments: DtoPayments = payments,
        calculatedShippingAddressId: Int? = this.calculatedShippingAddressId,
        hasPriceSensitivityExperiment: Boolean = this.hasPriceSensitivityExperiment,
        googlePayReady: Boolean = this.googlePayReady,
        googlePayDefault: Boolean = this.googlePayDefault,
        session: KlarnaSession? = klarnaSession,
    ): CheckoutState {
        // Applied credit is capped by the new balance, e.g. 20.0 applied with a 15.0 balance
        // becomes 15.0.
        val janeCredit = min(this.janeCredit, newPayments.janeCreditBalance)

        val isSelectedAddressModified: Boolean
        // An address equal to the current selection is kept unchanged; otherwise one with the same
        // id is taken, and failing that the default address.
        val selectedAddress = selectedAddress.let { selected ->
            if (newAddresses.shippingAddresses?.contains(selected) == true) {
                isSelectedAddressModified = false
                return@let selected
            }

            newAddresses.shippingAddresses
                ?.firstOrNull { it.id == selected?.id }
                .also { modified ->
                    isSelectedAddressModified = when (modified) {
                        null -> false
                        else -> modified.id != selected?.id ||
                            modified.locality != selected?.locality ||
                            modified.region != selected?.region ||
                            modified.postalCode != selected?.postalCode
                    }
                }
                ?: newAddresses.defaultAddress
        }

        // The previous payment survives if it is still listed or is Klarna, which never appears in
        // the stored list.
        val selectedPayment = newPayments.payments.let { payments ->
            selectedPayment.takeIf {
                selectedPayment in payments || selectedPayment is Klarna
            } ?: findSelectedPayment(newPayments, googlePayReady, googlePayDefault, session)
        }

        return copy(
            selectedAddress = selectedAddress,
            selectedPayment = selectedPayment,
            janeCredit = janeCredit,
            hasPriceSensitivityExperiment = hasPriceSensitivityExperiment,
            // A changed selected address invalidates the previously calculated shipping
            calculatedShippingAddressId = when (isSelectedAddressModified) {
                true -> null
                false -> calculatedShippingAddressId
            },
            addresses = newAddresses,
            payments = newPayments,
            googlePayReady = googlePayReady,
            googlePayDefault = googlePayDefault,
            klarnaSession = session ?: KlarnaSession(null, "", ""),
        )
    }

    /**
     * Compares against this state's old selection, so a user who had picked Google Pay stays on it
     * while it remains ready.
     */
    fun findSelectedPayment(
        newPayments: DtoPayments,
        googlePayReady: Boolean,
        googlePayDefault: Boolean,
        session: KlarnaSession?,
    ) = when {
        (googlePayDefault || newPayments.payments.isEmpty() || selectedPayment == GOOGLE_PAY) && googlePayReady -> GOOGLE_PAY
        else -> newPayments.getDefaultPayment() ?: session?.klarna
    }

    companion object {
        /**
         * The single instance is what both paymentList and the selection checks use.
         */
        private val GOOGLE_PAY = GooglePay()
    }
}
