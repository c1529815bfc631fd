/*
 * Reacts to each order result. A full-screen loader shows only while loading. An error is handled
 * only when it carries a throwable, and a DONE result acts only on non-null data, leading to the
 * confirmation screen.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.core.data.analytics.events.CheckoutErrorEvent
import com.prirotec.android.ui.ext.show
import kotlinx.coroutines.flow.collectLatest

suspend fun CartFragment.subscribeToOrder() {
    cartViewModel.orderFlow.collectLatest { result ->
        setFullScreenLoading(result.status == Resource.Status.LOADING)

        when (result.status) {
            Resource.Status.ERROR -> {
                result.throwable?.let {
                    // For Klarna with an initialized client and a non-empty token,
                    // updateKlarna(buyNow = false) runs before the error is tracked and shown.
                    if (cartViewModel.checkoutState.selectedPayment is Klarna
                        && lazyKlarna.isInitialized()
                        && cartViewModel.checkoutState.klarnaSession.clientToken?.isNotEmpty() == true
                    ) {
                        cartViewModel.updateKlarna(buyNow = false)
                    }
                    tracker.onEvent(CheckoutErrorEvent(message = it.message))
                    errorHandler.showException(result)
                }
            }
            Resource.Status.DONE -> {
                (result.data as DtoOrderConfirmation?)?.let {
                    // The entered CVV is cleared before navigating, and the bottom navigation is
                    // hidden afterward.
                    cvvAdapter.cvvCode = null
                    navigationHandler.goToOrderConfirmation(it)
                    activityBinding?.bottomNavigation?.show(false)
                }
            }
            else -> Unit
        }
    }
}
