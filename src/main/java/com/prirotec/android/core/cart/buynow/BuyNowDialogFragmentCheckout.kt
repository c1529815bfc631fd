/*
 * Renders the buy-now dialog's checkout state. collectCheckout collects checkoutFlow in the
 * fragment's lifecycleScope. For each state it either shows progress while loading, or, once the
 * cart is loaded, refreshes the main cart once, initializes Klarna, toggles the payment and CVV
 * views, and fills in the totals, credit and fee rows. A state that is neither loading nor loaded
 * changes nothing, so any earlier progress indicator stays shown. During Klarna setup it also
 * writes back to the view model's checkoutState.
 */
package com.prirotec.android.core.cart.buynow

import com.prirotec.android.api.data.Resource
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.prirotec.android.R
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.services.enums.CartAddOnType
import com.prirotec.android.core.utils.ext.serviceFee
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.getThemeColor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun BuyNowDialogFragment.collectCheckout() = lifecycleScope.launch {
    viewModel.checkoutFlow.collectLatest { state ->
        if (state.isLoading) {
            showProgress(true)
        } else {
            if (BuyNowDialogFragment.getCartLoaded(state)) {
                // refreshMain works as a one-shot flag: the first loaded state calls
                // updateCart(false) and clears it, so later emissions do not repeat the update.
                if (refreshMain) {
                    mainCartViewModel.updateCart(false)
                    refreshMain = false
                }

                with(binding) {
                    val isKlarna = state.selectedPayment is Klarna

                    if (isKlarna) {
                        // Klarna is initialized only for a non-null, non-empty client token. This
                        // branch runs only when state.isLoading is false, so the new isLoading
                        // equals the result of initialize: true marks the checkout as loading
                        // again, and false leaves it not loading.
                        state.klarnaSession.clientToken?.let { clientToken ->
                            if (clientToken.isNotEmpty()) {
                                with(viewModel) {
                                    val isSuccess =
                                        binding.klarnaPaymentView.initialize(clientToken)
                                    checkoutState = checkoutState.copy(isLoading = isSuccess || state.isLoading)
                                }
                            }
                        }
                    }
                    klarnaPaymentViewContainer.isVisible = isKlarna

                    // The CVV field shows only while a CVV is required. When it is not, the error
                    // set by the RequireCvv action is cleared so it does not linger.
                    val isCardSelected = state.isCvvRequired
                    cvvVerificationView.root.isVisible = state.isCvvRequired
                    // The Klarna button and the slide are never visible at the same time.
                    buyNowKlarnaBtn.isVisible = isKlarna
                    buyNowSlide.isVisible = isKlarna.not()
                    if (!isCardSelected) {
                        cvvVerificationView.securityCodeInputLayout.error = null
                    }
                    cartAddressPaymentPicker.checkoutState = state
                    buyNowBottomSheet.isVisible = true
                    val cart = state.cart
                    // Subtotal, shipping and tax come from the cart, but the total below comes
                    // from the checkout state itself.
                    checkoutSubTotal.text = cart.subTotal.getPriceString()
                    checkoutShipping.text = cart.shippingTotal.getPriceString()
                    checkoutTax.text = cart.taxAmount.getPriceString()
                    checkoutTotal.text = state.checkoutTotal.getPriceString()

                    val hasCredit = state.hasJaneCredit
                    checkoutCreditRemaining.isVisible = hasCredit
                    checkoutCreditCurrent.isVisible = hasCredit

                    root.context.let { mContext ->
                        checkoutCreditRemaining.text = SpannableStringBuilder().apply {
                            append(mContext.getString(R.string.jane_credit))
                            append(" - ")
                        }.apply {
                            val balanceLength = length
                            append((state.payments.janeCreditBalance - state.janeCredit).getPriceString())
                            setSpan(
                                ForegroundColorSpan(
                                    mContext.getThemeColor(
                                        android.R.attr.textColorPrimary,
                                        0
                                    )
                                ),
                                balanceLength,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // Before credit is paid the row reads apply. After that it shows the
                        // applied credit negated in the primary color, followed by a space and the
                        // edit text in the tertiary color; for example, 5.0 is shown as
                        // (-5.0).getPriceString(). SPAN_EXCLUSIVE_EXCLUSIVE stops each span from
                        // growing over text appended next to it.
                        checkoutCreditCurrent.text = if (!state.payedJaneCredit) {
                            mContext.getString(R.string.apply)
                        } else {
                            SpannableStringBuilder().apply {
                                ( -state.janeCredit).getPriceString().let {
                                    append(it)
                                    setSpan(
                                        ForegroundColorSpan(
                                            mContext.getThemeColor(R.attr.colorPrimary, 0)
                                        ),
                                        0,
                                        it.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                append(" ")
                                val editLength = length
                                append(mContext.getString(R.string.edit))
                                setSpan(
                                    ForegroundColorSpan(
                                        mContext.getThemeColor(
                                            android.R.attr.textColorTertiary,
                                            0
                                        )
                                    ),
                                    editLength,
                                    length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }

                    val addOn = cart.appliedAddOns?.find {
                        it.type == CartAddOnType.SERVICE_FEE
                    }
                    val serviceFee = cart.serviceFee
                    // The route container depends on whether a SERVICE_FEE add-on is applied,
                    // while the fee row depends on the cart's serviceFee amount. A fee of 0.0
                    // hides the row even though its text is still set.
                    buyNowRouteContainer.isVisible = addOn != null
                    checkoutFeeContainer.isVisible = serviceFee > 0.0
                    checkoutFee.text = serviceFee.getPriceString()

                    // A LOADING status on the order result keeps the progress indicator showing after
                    // the cart has loaded.
                    showProgress(viewModel.orderRes.status == Resource.Status.LOADING)
                }
            }
        }
    }
}
