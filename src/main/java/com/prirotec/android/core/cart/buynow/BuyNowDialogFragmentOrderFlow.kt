/*
 * Collects the view model's order results inside the buy-now sheet. Loading shows progress.
 * Success hides progress, logs the slide completion, opens order confirmation, refreshes the main
 * cart and dismisses the sheet. An error hides progress, logs a checkout error and shows it. The
 * function must be called from a coroutine and keeps collecting until that coroutine ends or the
 * flow completes.
 */
package com.prirotec.android.core.cart.buynow

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prirotec.android.api.data.Resource
import com.prirotec.android.core.data.analytics.events.CheckoutErrorEvent
import com.prirotec.android.core.data.analytics.events.ClickEvent
import kotlinx.coroutines.flow.collectLatest

/**
 * Each emission cancels handling of the previous one, so only the latest order state drives the
 * sheet.
 */
internal suspend fun BuyNowDialogFragment.collectOrderFlow() {
    viewModel.orderFlow.collectLatest { orderResource ->
        when (orderResource.status) {
            Resource.Status.DONE -> {
                val response = orderResource.data
                // A success with null data is ignored, leaving the progress state as it was.
                response?.let {
                    showProgress(false)
                    (dialog as? BottomSheetDialog)?.dismissWithAnimation = false
                    tracker.onEvent(ClickEvent("buy-now", "slide-complete"))
                    // Navigation is requested before the dismiss, so the confirmation is already
                    // on its way when the sheet goes.
                    navigationHandler.goToOrderConfirmation(it)
                    mainCartViewModel.updateCart(force = true)
                    // Flagged after the cart update so the main cart knows a refresh is still
                    // outstanding.
                    mainCartViewModel.pendingRefresh = true
                    // State-loss tolerant dismiss, since this may run after the fragment's state
                    // was saved.
                    dismissAllowingStateLoss()
                }
            }
            Resource.Status.ERROR -> {
                val throwable = orderResource.throwable
                // An error without a throwable is ignored and progress stays shown.
                throwable?.let {
                    showProgress(false)
                    tracker.onEvent(CheckoutErrorEvent(it.message))
                    // The whole resource is passed, not only the throwable, so the handler sees
                    // the full error result.
                    errorHandler.showException(orderResource)
                }
            }
            // Any other status falls to the else branch and leaves the sheet as it is.
            Resource.Status.LOADING -> showProgress(true)
            else -> Unit
        }
    }
}
