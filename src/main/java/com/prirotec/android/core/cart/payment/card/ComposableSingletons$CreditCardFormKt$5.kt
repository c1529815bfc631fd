/*
 * Wraps the form preview in a Material Surface so it draws on the themed background.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun CreditCardFormSurfacePreview() {
    Surface {
        CreditCardFormPreview()
    }
}
