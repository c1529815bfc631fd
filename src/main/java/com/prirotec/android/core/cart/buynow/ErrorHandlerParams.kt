/*
 * Builds a Koin parameter holder containing the fragment's host activity.
 */
package com.prirotec.android.core.cart.buynow

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.parametersOf

class ErrorHandlerParams(
    private val fragment: BuyNowDialogFragment
) : () -> Any {
    /**
     * The fragment must be attached to an AppCompatActivity, or the cast fails.
     */
    override fun invoke(): Any =
        parametersOf(fragment.activity as AppCompatActivity)
}
