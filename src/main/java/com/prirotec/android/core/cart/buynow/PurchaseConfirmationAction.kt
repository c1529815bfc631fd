/*
 * Builds a yes/no purchase confirmation dialog with JaneDialogBuilder, marks it non-cancelable,
 * gives it a request key, and shows it on the fragment's parent fragment manager under the tag
 * purchaseConfirmation.
 */
package com.prirotec.android.core.cart.buynow

import com.prirotec.android.R
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.ui.dialog.JaneDialogBuilder

class PurchaseConfirmationAction(
    private val fragment: BuyNowDialogFragment
) : () -> Unit {
    
    override fun invoke() {
        with(fragment) {
            // If the fragment has no context, for example after it is detached, no dialog is
            // shown.
            context?.let { context ->
                JaneDialogBuilder(context).apply {
                    title = context.getString(R.string.confirmation)
                    content = context.getString(R.string.purchase_confirmation)
                    withButton(0, R.string.yes, true)
                    withButton(1, R.string.no, false)
                    isCancelable = false
                    requestKey = "janeDialogRequestKey"
                }.createFragment().showAndReplace(
                    parentFragmentManager, "purchaseConfirmation"
                )
            }
        }
    }
}
