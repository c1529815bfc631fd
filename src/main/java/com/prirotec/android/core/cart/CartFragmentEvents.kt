/*
 * Maps each CartEvent emitted for CartFragment to a UI reaction: clearing the refresh spinner and
 * showing errors, routing to auth, address or payment screens, showing dialogs and toasts,
 * starting Klarna authorization, or flagging a missing CVV. Unmatched event types hit the empty
 * else branch and are ignored.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.R
import com.prirotec.android.core.cart.payment.picker.PaymentPickerExtra
import com.prirotec.android.core.data.analytics.events.CheckoutErrorEvent
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.utils.ext.showCreditDialog
import com.prirotec.android.core.utils.ext.showOrderChangeDialog
import com.prirotec.android.kotlinx.showToast

internal fun CartFragment.handleCartEvent(event: CartEvent) {
    when (event) {
        is CartEvent.Error -> {
            // Cleared first so a failed refresh does not leave the spinner running.
            binding.cartRefreshLayout.isRefreshing = false
            errorHandler.showException(throwable = event.error)
        }

        is CartEvent.Login -> {
            // The same text is tracked as a checkout error and shown before navigating to login.
            val msg = getString(R.string.secure_checkout_must_login)
            tracker.onEvent(CheckoutErrorEvent(msg))
            context?.showToast(msg, false)
            navigationHandler.goToAuth(AuthArguments(RegisterSectionType.CHECKOUT, "cartAuthKey"))
        }

        is CartEvent.AddressPicker -> {
            navigationHandler.goToAddOrEditAddress(null)
        }

        is CartEvent.PaymentPicker -> {
            // Unchecked cast, so this throws if the checkout flow holds another state.
            val state = cartViewModel.checkoutFlow.value as CheckoutState
            val extra =
                PaymentPickerExtra(
                    state.selectedAddress,
                    event.type,
                )
            navigationHandler.goToPayments(extra, true)
        }

        is CartEvent.CreditPicker -> {
            showCreditDialog(event)
        }

        is CartEvent.OrderTotalChange -> {
            showOrderChangeDialog(event) {
                // The dialog's result becomes pending credit before the pending selection is
                // applied.
                cartViewModel.pendingCredit = it
                cartViewModel.setPendingSelection()
            }
        }

        is CartEvent.CheckoutRefresh -> {
            context?.showToast(R.string.cart_out_of_sync)
        }

        is CartEvent.KlarnaUI -> {
            lazyKlarna.value.authorize(cartViewModel.getKlarnaSessionData())
        }

        is CartEvent.RequireCvv -> {
            // Scrolls the visible list to index topAdapter.itemCount, the first position after
            // that adapter's rows; the side pane is nullable, hence the safe call.
            if (isLargeScreen()) {
                binding.cartRecyclerViewSidePane?.smoothScrollToPosition(topAdapter.itemCount)
            } else {
                binding.cartRecyclerView.smoothScrollToPosition(topAdapter.itemCount)
            }
            cvvAdapter.error = getString(R.string.required_option)
            cvvAdapter.notifyItemChanged(0)
        }

        else -> {}
    }
}
