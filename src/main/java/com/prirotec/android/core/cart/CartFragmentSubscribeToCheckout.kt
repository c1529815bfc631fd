/*
 * Applies each checkout state to the cart screen: Klarna setup, the CVV row, the sticky checkout
 * bar and the top and bottom adapters. A non-empty item list is the shared condition. When items
 * is null or empty, the Klarna and CVV rows are cleared, the sticky view is hidden and both
 * adapters receive null. Klarna initialization feeds back into the view model by rewriting the
 * checkout state's loading flag.
 */
package com.prirotec.android.core.cart

import androidx.core.view.isVisible
import com.prirotec.android.api.data.Klarna
import kotlinx.coroutines.flow.collectLatest

suspend fun CartFragment.subscribeToCheckout() {
    cartViewModel.checkoutFlow.collectLatest { state ->
        with(state.cart) {
            val isCartNotEmpty = !items.isNullOrEmpty()

            if (state.selectedPayment is Klarna) {
                state.klarnaSession.clientToken?.let { clientToken ->
                    if (clientToken.isNotEmpty()) {
                        var isProgressVisible = state.isLoading

                        // Reading value creates the Klarna instance if needed. A successful
                        // initialize, or a state that is already loading, keeps the progress
                        // shown; otherwise the Klarna row is set.
                        lazyKlarna.value.initialize(clientToken)
                            .also { initialized ->
                                if (initialized || isProgressVisible) {
                                    isProgressVisible = true
                                } else {
                                    klarnaAdapter.item = Unit
                                }
                                cartViewModel.setCheckoutState(
                                    cartViewModel.checkoutState.copy(isLoading = isProgressVisible)
                                )
                            }
                    }
                }
            }

            if (state.selectedPayment !is Klarna || !isCartNotEmpty) {
                klarnaAdapter.item = null
            }

            if (state.isCvvRequired && isCartNotEmpty) {
                cvvAdapter.item = Unit
            } else {
                cvvAdapter.item = null
                // Hiding the row also drops any stored error and redraws position 0.
                cvvAdapter.error = null
                cvvAdapter.notifyItemChanged(0)
            }

            checkoutStickyView?.apply {
                type = state.selectedPayment?.paymentType
                isVisible = !items.isNullOrEmpty()
            }

            topAdapter.submitList(
                if (items.isNullOrEmpty()) {
                    null
                } else {
                    listOf(state)
                }
            )
            bottomAdapter.submitList(
                if (items.isNullOrEmpty()) {
                    null
                } else {
                    listOf(state)
                }
            )
        }
    }
}
