/*
 * Turns one-off cart events from the view model into reactions on the buy-now dialog, such as
 * error display, navigation, credit dialogs, Klarna authorization or a CVV prompt. collectActions
 * starts a coroutine in the fragment's lifecycleScope that reads actionsFlow and dispatches each
 * event. It also reads checkoutFlow's current value for the cart-loaded check and the selected
 * address.
 */
package com.prirotec.android.core.cart.buynow

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.lifecycle.lifecycleScope
import com.prirotec.android.R
import com.prirotec.android.core.cart.CartEvent
import com.prirotec.android.core.cart.payment.picker.PaymentPickerExtra
import com.prirotec.android.core.utils.ext.showCreditDialog
import com.prirotec.android.core.utils.ext.showOrderChangeDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

internal fun BuyNowDialogFragment.collectActions() = lifecycleScope.launch {
    // collectLatest cancels the handling of an earlier event if a new one arrives while it is
    // still suspended. Events that match no branch are ignored.
    viewModel.actionsFlow.collectLatest {
        when (it) {
            is CartEvent.Error -> {
                Timber.e(it.error)
                binding.buyNowSlide.setSlideState(false)
                errorHandler.showException(throwable = it.error)
                // The dialog closes only when the error arrives before the cart has loaded. After
                // a load the error is shown and the dialog stays open. dismissAllowingStateLoss
                // does not throw if the fragment's state is already saved.
                if (!BuyNowDialogFragment.getCartLoaded(viewModel.checkoutFlow.value)) {
                    dismissAllowingStateLoss()
                }
            }
            is CartEvent.AddressPicker -> {
                binding.buyNowSlide.setSlideState(false)
                navigationHandler.goToAddOrEditAddress(null)
            }
            is CartEvent.PaymentPicker -> {
                binding.buyNowSlide.setSlideState(false)
                navigationHandler.goToPayments(
                    PaymentPickerExtra(
                        viewModel.checkoutFlow.value.selectedAddress,
                        it.type
                    ),
                    true
                )
            }
            is CartEvent.CreditPicker -> {
                showCreditDialog(it)
            }
            is CartEvent.OrderTotalChange -> {
                // The value picked in the dialog is stored as pendingCredit first, so it is
                // already set when setPendingSelection runs.
                showOrderChangeDialog(it) { doubleValue ->
                    viewModel.pendingCredit = doubleValue
                    viewModel.setPendingSelection()
                }
            }
            is CartEvent.KlarnaUI -> {
                binding.klarnaPaymentView.authorize(viewModel.getKlarnaSessionData())
            }
            is CartEvent.RequireCvv -> {
                binding.buyNowSlide.setSlideState(false)
                val securityCodeInputLayout =
                    binding.cvvVerificationView.securityCodeInputLayout
                val requiredMessage = getString(R.string.required_option)
                if (requiredMessage.isNotEmpty()) {
                    // post queues the accessibility focus and the selection event on the view's
                    // message queue instead of running them inside the collector. This only
                    // happens when the message text is not empty.
                    binding.cvvVerificationView.root.post {
                        binding.cvvVerificationView.root.performAccessibilityAction(
                            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                            null
                        )
                        binding.cvvVerificationView.root.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_SELECTED
                        )
                    }
                }
                // The error is set on every RequireCvv event, and collectCheckout clears it again
                // once the checkout state no longer requires a CVV.
                securityCodeInputLayout.error = requiredMessage
            }
            else -> Unit
        }
    }
}
