/*
 * Supplies a click handler that opens the add-credit-card screen with the view model's billing
 * address. The handler is remembered per navigation handler and view model, so recompositions
 * reuse the same instance.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.cart.payment.card.AddCreditCardExtra
import com.prirotec.android.core.menu.NavigationHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.koinInject

private class AddCardClick(private val navigationHandler: NavigationHandler, private val viewModel: PaymentPickerViewModel) : () -> Unit {
    override fun invoke() {
        navigationHandler.goToAddCreditCard(AddCreditCardExtra(viewModel.billingAddress), false)
    }
}

@Composable
internal fun rememberAddCardClick(viewModel: PaymentPickerViewModel): () -> Unit {
    val navigationHandler: NavigationHandler = koinInject()
    // Keying on both inputs rebuilds the handler only when either of them changes.
    return remember(navigationHandler, viewModel) { AddCardClick(navigationHandler, viewModel) }
}
