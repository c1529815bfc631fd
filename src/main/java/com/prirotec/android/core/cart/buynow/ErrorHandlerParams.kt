package com.prirotec.android.core.cart.buynow

import androidx.appcompat.app.AppCompatActivity
import coil.ImageLoaders

class ErrorHandlerParams(
    private val fragment: BuyNowDialogFragment
) : () -> Any {
    /**
     * The cast throws if the fragment's activity is null or not an AppCompatActivity.
     */
    override fun invoke(): Any =
        ImageLoaders.parametersOf(fragment.activity as AppCompatActivity)
}
