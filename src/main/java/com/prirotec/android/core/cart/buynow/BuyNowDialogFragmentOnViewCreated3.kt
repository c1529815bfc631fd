/*
 * Delegates a received fragment result, key plus bundle, to BuyNowDialogFragment.onFragmentResult
 * without inspecting either value.
 */
package com.prirotec.android.core.cart.buynow

import android.os.Bundle

internal class BuyNowDialogFragmentOnViewCreated3(
    private val fragment: BuyNowDialogFragment
) : Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        fragment.onFragmentResult(p1, p2)
    }
}
