/*
 * Builds the success handler for adding a card. It shows a short snackbar with a fixed, localized
 * success text, then navigates back.
 */
package com.prirotec.android.core.cart.payment.card

import android.content.Context

import com.google.android.material.snackbar.Snackbar
import com.prirotec.android.R
import com.prirotec.android.core.menu.NavigationHandler

class AddCreditCardSuccessCallback(
    private val navigationHandler: NavigationHandler
) : (android.content.Context, kotlin.String) -> Unit {
    override fun invoke(context: android.content.Context, message: String): Unit  {
        // The text is resolved through the given Context, so it follows that Context's resources
        // and locale.
        val snackbarText = context.getString(R.string.credit_card_added_successfully)

        navigationHandler.showSnackBar(Snackbar.LENGTH_SHORT, snackbarText )
        navigationHandler.goBack()
    }
}
