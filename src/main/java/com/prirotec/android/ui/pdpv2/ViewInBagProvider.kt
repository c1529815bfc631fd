/*
 * Reports whether the selected product variant is already in the cart by scanning each cart item's
 * variants for a matching id.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.State
import com.prirotec.android.core.cart.CheckoutState
import com.prirotec.android.ui.options.SelectorState

internal class ViewInBagProvider(
    private val selectorState: State<SelectorState>,
    private val checkoutState: State<CheckoutState>
) : () -> Boolean {
    override fun invoke(): Boolean {
        val currentVariantId = selectorState.value.productVariantId
        val cartItems = checkoutState.value.cart.items ?: emptyList()
        // -1 means no variant is selected, so the answer is false; a null variant list counts as
        // no match.
        return if (currentVariantId == -1L) {
            false
        } else {
            cartItems.any { cartItem ->
                cartItem.variants?.any { it.productVariantId == currentVariantId } ?: false
            }
        }
    }
}
