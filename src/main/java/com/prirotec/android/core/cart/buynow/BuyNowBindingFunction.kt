/*
 * Turns an inflated view into the buy-now dialog's generated view binding, as a function object.
 */
package com.prirotec.android.core.cart.buynow

import android.view.View
import com.prirotec.android.core.databinding.FragmentBuyNowDialogBinding

object BuyNowBindingFunction : (View) -> FragmentBuyNowDialogBinding {
    override fun invoke(view: View): FragmentBuyNowDialogBinding =
        FragmentBuyNowDialogBinding.bind(view)
}
