/*
 * Callback for a payment type choice: unless the view model is loading, it sends a payment-picker
 * event carrying the type, which may be null, or a login event when logged out.
 */
package com.prirotec.android.core.cart.buynow

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.cart.CartEvent

class PaymentTypeSelected(
    private val fragment: BuyNowDialogFragment
) : (PaymentType?) -> Unit {
    
    override fun invoke(type: PaymentType?) = with(fragment) {
        val pickerEvent = CartEvent.PaymentPicker(type = type)
        if (!viewModel.isLoading) {
            viewModel.actionsChannel.trySend(
                if (viewModel.userSession.isLoggedIn()) pickerEvent
                else CartEvent.Login
            )
        }
    }
}
