/*
 * Stores the chosen payment id as the view model's pending payment, then applies the pending
 * selection.
 */
package com.prirotec.android.core.cart.buynow

class PendingPaymentSelected(
    private val fragment: BuyNowDialogFragment
) : (String) -> Unit {
    
    override fun invoke(id: String) = with(fragment.viewModel) {
        pendingPayment = id
        setPendingSelection()
    }
}
