package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.cart.payment.card.AddCreditCardExtra
import com.prirotec.android.core.menu.NavigationHandler

private class AddCardClick(private val navigationHandler: NavigationHandler, private val viewModel: PaymentPickerViewModel) : () -> Unit {
    override fun invoke() {
        // Passes the view model's current billing address, read when clicked rather than when
        // created.
        navigationHandler.goToAddCreditCard(AddCreditCardExtra(viewModel.billingAddress), false)
    }
}
