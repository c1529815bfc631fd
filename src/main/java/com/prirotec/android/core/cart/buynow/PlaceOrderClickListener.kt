/*
 * Click listener that calls the fragment's placeOrder with null on any click.
 */
package com.prirotec.android.core.cart.buynow

import android.view.View

class PlaceOrderClickListener(
    private val fragment: BuyNowDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.placeOrder(null)
}
