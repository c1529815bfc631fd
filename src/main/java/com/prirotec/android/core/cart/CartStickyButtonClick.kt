/*
 * Forwards a sticky button click to the view model's order placement.
 */
package com.prirotec.android.core.cart

class CartStickyButtonClick(
    internal val fragment: CartFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.cartViewModel.onPlaceOrder()
    }
}
