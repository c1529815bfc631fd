/*
 * Callback that asks the view model to open the address picker, or sends a login event instead
 * when no user is logged in.
 */
package com.prirotec.android.core.cart.buynow

import com.prirotec.android.core.cart.CartEvent

class AddressPickerOpened(
    private val fragment: BuyNowDialogFragment
) : () -> Unit {
    
    override fun invoke() = with(fragment) {
        val pickerOpenedEvent = CartEvent.AddressPicker(emptyWarning = false)
        // Taps while the view model is loading send nothing.
        if (!viewModel.isLoading) {
            viewModel.actionsChannel.trySend(
                if (viewModel.userSession.isLoggedIn()) pickerOpenedEvent
                else CartEvent.Login
            )
        }
    }
}
