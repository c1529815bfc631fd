/*
 * Click listener that asks the fragment's navigation handler to open the service fee dialog.
 */
package com.prirotec.android.core.cart.buynow

import android.view.View

class ServiceFeeClickListener(
    private val fragment: BuyNowDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.navigationHandler.goToServiceFeeDialog()
}
