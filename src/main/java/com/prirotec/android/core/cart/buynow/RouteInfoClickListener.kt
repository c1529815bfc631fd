/*
 * Click listener that opens a new route info dialog with showAndReplace. The dialog goes on the
 * fragment's parent fragment manager under the tag routeBuyNowDialog.
 */
package com.prirotec.android.core.cart.buynow

import android.view.View
import com.prirotec.android.core.cart.route.RouteInfoDialogFragment
import com.prirotec.android.kotlinx.showAndReplace

class RouteInfoClickListener(
    private val fragment: BuyNowDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        RouteInfoDialogFragment().showAndReplace(
            fragment.parentFragmentManager, "routeBuyNowDialog"
        )
    }
}
