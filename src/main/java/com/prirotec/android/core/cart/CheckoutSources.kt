/*
 * Merges freshly loaded addresses, payments and Google Pay status into the checkout state, then
 * starts a Klarna update when Klarna is selected but has no client token yet.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.services.dto.DtoAddresses
import com.prirotec.android.api.services.dto.DtoPayments

internal fun CartViewModel.onCheckoutSources(
    addr: DtoAddresses,
    pay: DtoPayments,
    google: GooglePayState,
) {
    // Unchanged inputs skip both the state copy and any Klarna reload.
    if (
        checkoutState.addresses == addr &&
        checkoutState.payments == pay &&
        checkoutState.googlePayDefault == google.isDefault &&
        checkoutState.googlePayReady == google.isReady
    ) {
        return
    }
    checkoutState = checkoutState.copyCheckout(
        newAddresses = addr,
        newPayments = pay,
        googlePayReady = google.isReady,
        googlePayDefault = google.isDefault,
    )
    if (checkoutState.selectedPayment is Klarna && checkoutState.klarnaSession.clientToken.isNullOrEmpty()) {
        updateKlarna(isBuyNow)
    }
}
