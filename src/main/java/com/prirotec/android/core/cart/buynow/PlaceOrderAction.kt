/*
 * Function object that places the order through the fragment, passing null.
 */
package com.prirotec.android.core.cart.buynow

class PlaceOrderAction(
    private val fragment: BuyNowDialogFragment
) : () -> Unit {
    override fun invoke() = fragment.placeOrder(null)
}
