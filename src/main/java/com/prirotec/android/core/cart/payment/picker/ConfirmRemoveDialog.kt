/*
 * Passes true to the optional removal callback; a null callback makes this a no-op.
 */
package com.prirotec.android.core.cart.payment.picker

private class ConfirmRemoveDialog(private val onRemoveDialogClick: ((Boolean) -> Unit)?) : () -> Unit {
    override fun invoke() {
        onRemoveDialogClick?.invoke(true)
    }
}
