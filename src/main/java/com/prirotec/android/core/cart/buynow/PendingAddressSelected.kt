/*
 * Stores the chosen address id as the view model's pending address, then applies the pending
 * selection.
 */
package com.prirotec.android.core.cart.buynow

class PendingAddressSelected(
    private val fragment: BuyNowDialogFragment
) : (Int) -> Unit {
    
    override fun invoke(id: Int) = with(fragment.viewModel) {
        pendingAddress = id
        setPendingSelection()
    }
}
