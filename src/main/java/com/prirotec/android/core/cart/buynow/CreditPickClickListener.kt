/*
 * Click listener that forwards any tap to the view model's onCreditPick, whichever view was
 * clicked.
 */
package com.prirotec.android.core.cart.buynow

import android.view.View

class CreditPickClickListener(
    private val fragment: BuyNowDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.onCreditPick()
    }
}
