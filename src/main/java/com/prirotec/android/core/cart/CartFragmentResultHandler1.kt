package com.prirotec.android.core.cart

import android.os.Bundle

// Forwards a fragment result to the fragment's onFragmentResult.
class CartFragmentResultHandler1(
    internal val fragment: CartFragment,
) : (String, Bundle) -> Unit {
    override fun invoke(
        key: String,
        result: Bundle,
    ) {
        // Results for every registered key arrive here unchanged; the key tells them apart.
        fragment.onFragmentResult(key, result)
    }
}
