/*
 * Reads the cart size from the current checkout state on each call and clamps negative sizes to
 * zero, so -1 gives 0.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.State
import com.prirotec.android.core.cart.CheckoutState

/**
 * Provides the item count (0 at minimum) from CheckoutState.
 */
internal class BagCountProvider(
    private val checkoutState: State<CheckoutState>
) : () -> Int {
    override fun invoke(): Int {
        val state = checkoutState.value
        val size = state.cart.getCartSize()
        return if (size < 0) 0 else size
    }
}
