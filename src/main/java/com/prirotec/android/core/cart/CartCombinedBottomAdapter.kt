/*
 * Renders the cart's bottom section (order buttons, price summary, credit controls and fee rows)
 * as a RecyclerView row bound from a CheckoutState. The diff callback treats any two states as the
 * same item. It rebinds only when the cart, credit amounts, loading flag or selected payment
 * differ. The holder attaches its click listeners once, at creation, and they call back into the
 * owning CartFragment to place orders and navigate. onBindViewHolder then sets visibility, text
 * and constraints from each state, and the credit texts are built only after the visibility they
 * read has been set.
 */
package com.prirotec.android.core.cart

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.api.services.enums.CartAddOnType
import com.prirotec.android.core.cart.klarna.KlarnaInfoDialogFragment
import com.prirotec.android.core.cart.route.RouteInfoDialogFragment
import com.prirotec.android.core.databinding.LayoutCartCombinedBottomOptionsBinding
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.utils.ext.serviceFee
import com.prirotec.android.core.views.PaymentOptionClickListener
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorColor
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.ui.spans.FixTextAppearanceSpan

internal class CartCombinedBottomAdapter(
    internal val fragment: CartFragment
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Any item that is not a CheckoutState throws a ClassCastException here. Returning
                // true makes every pair of states the same item, so a new state updates the row in
                // place instead of removing and inserting it.
                oldItem as CheckoutState
                newItem as CheckoutState
                return true
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                oldItem as CheckoutState
                newItem as CheckoutState
                // When the old selectedPayment is null, the safe call yields null and the check is
                // false. So while no payment is selected, every submission counts as changed and
                // the row rebinds.
                return oldItem.cart == newItem.cart &&
                        oldItem.janeCredit == newItem.janeCredit &&
                        oldItem.payments.janeCreditBalance == newItem.payments.janeCreditBalance &&
                        oldItem.isLoading == newItem.isLoading &&
                        oldItem.selectedPayment?.equals(newItem.selectedPayment) == true
            }
        }
    }

    /**
     * Every row uses the same layout id as its view type, so onCreateViewHolder needs to build
     * only LabelHolder.
     */
    override fun getItemViewType(position: Int) = R.layout.layout_cart_combined_bottom_options

    inner class LabelHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_cart_combined_bottom_options)) {
        val binding = LayoutCartCombinedBottomOptionsBinding.bind(itemView).apply {
            // Both buttons place the order the same way, and onBindViewHolder decides which of
            // them is visible.
            cartCombinedPlaceOrderBtn.setOnClickListener { fragment.placeOrder(null) }
            googlePayBtn.setOnClickListener { fragment.placeOrder(null) }
            cartCombinedCreditApply.setOnClickListener(PaymentOptionClickListener(this@CartCombinedBottomAdapter, 1))
            cartCombinedCreditEditBtn.setOnClickListener(PaymentOptionClickListener(this@CartCombinedBottomAdapter, 1))
            klarnaInfoContainer.useViewMeasure = true
            // The dialog is shown on the parent manager of the fragment that hosts this view,
            // under a fixed tag that showAndReplace is given.
            klarnaInfoContainer.setOnClickListener {
                KlarnaInfoDialogFragment().showAndReplace(
                    itemView.findFragment<Fragment>().parentFragmentManager,
                    "klarnaInfoDialogTag"
                )
            }
            with(checkoutFeeLabel) {
                val iconSize = context.dp2Px(16)
                // Puts a 16dp info icon at the end of the fee label, tinted with the theme's
                // colorControlNormal.
                setCompoundDrawables(
                    null, null,
                    context.getCompoundVectorColor(
                        R.drawable.ic_info_circle,
                        context.getThemeColor(R.attr.colorControlNormal, 0),
                        iconSize
                    ),
                    null
                )
            }
            routeInfoContainer.useViewMeasure = true
            checkoutFeeContainer.useViewMeasure = true
            routeInfoContainer.setOnClickListener {
                RouteInfoDialogFragment().showAndReplace(
                    itemView.findFragment<Fragment>().parentFragmentManager,
                    "routeInfoDialogTag"
                )
            }
            checkoutFeeContainer.setOnClickListener {
                fragment.navigationHandler.goToServiceFeeDialog()
            }
        }

        /**
         * Used during binding to resolve the text appearance span and string resources.
         */
        val context: Context
            get() = itemView.context

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LabelHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as LabelHolder
        val state = getItem(position) as CheckoutState

        with(holder.binding) {
            // While state.isLoading is true, neither button can be tapped, so placeOrder is not
            // called again until a state with isLoading false is bound.
            cartCombinedPlaceOrderBtn.isEnabled = !state.isLoading
            googlePayBtn.isEnabled = !state.isLoading

            val selectedPayment = state.selectedPayment
            val isGooglePayMethod = selectedPayment is GooglePay
            val isCartVariationOn = FeatureFlags.areAnyFlagsTurnedOn(
                CommerceFeatureFlag.CART_BIG_VARIANT,
                CommerceFeatureFlag.CART_SMALL_VARIANT
            )
            // With GooglePay selected and neither cart variant flag on, only googlePayBtn shows.
            // With any other payment, only the place-order button shows. If either variant flag is
            // on, both are gone.
            cartCombinedPlaceOrderBtn.isGone = isGooglePayMethod || isCartVariationOn
            googlePayBtn.isGone = !isGooglePayMethod || isCartVariationOn
            cartCombinedPlaceOrderBtn.setText(
                if (selectedPayment is Klarna) {
                    R.string.continue_with_klarna
                } else R.string.layout_checkout_place_order
            )
            // The first promise view is anchored below whichever order button matches the
            // GooglePay choice.
            val params = cartCombinedPromise1.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = if (isGooglePayMethod) {
                R.id.googlePayBtn
            } else R.id.cartCombinedPlaceOrderBtn
            cartCombinedPromise1.layoutParams = params
            cartCombinedSummarySubTotal.text = state.cart.subTotal.getPriceString()
            cartCombinedSummaryShipping.text = state.cart.shippingTotal.getPriceString()
            cartCombinedSummaryTax.text = state.cart.taxAmount.getPriceString()
            cartCombinedSummaryTotal.text = state.checkoutTotal.getPriceString()

            cartCombinedCreditGroup.isGone = !state.hasJaneCredit
            // If there is no credit, everything is hidden. If credit has been paid, the edit
            // button and applied text show and apply is hidden. Otherwise only apply shows.
            cartCombinedCreditEditBtn.isGone = !state.hasJaneCredit || !state.payedJaneCredit
            cartCombinedCreditAppliedTv.isGone = !state.hasJaneCredit || !state.payedJaneCredit
            cartCombinedCreditApply.isGone = !state.hasJaneCredit || state.payedJaneCredit
            cartCombinedPromiseGroup.isGone = with(FeatureFlags) { CommerceFeatureFlag.JANE_PROMISE.isTurnedOn() }

            // The route row depends on a SERVICE_FEE add-on being present, while the fee row
            // depends on a positive fee. For example, an add-on with a fee of 0.0 shows the route
            // row but hides the fee row. A null appliedAddOns hides the route row.
            val serviceFeeAddOn = state.cart.appliedAddOns?.firstOrNull { it.type == CartAddOnType.SERVICE_FEE }
            val serviceFee = state.cart.serviceFee
            val shouldDisplayServiceFeeContainer = serviceFee > 0.0

            routeInfoContainer.isGone = serviceFeeAddOn == null
            checkoutFeeContainer.isGone = !shouldDisplayServiceFeeContainer
            checkoutFee.text = serviceFee.getPriceString()
            // This reads the visibility set a few lines above, so it must stay after those
            // assignments or it would read the previous bind's state.
            val isShowingCredit = cartCombinedCreditAppliedTv.isVisible
            if (isShowingCredit) {
                // Style the dollar amount with Body1
                val builder = SpannableStringBuilder().apply {
                    // Set Price
                    append(state.janeCredit.getPriceString())
                    // The span is applied before the newline is appended, so it covers only the
                    // price. For a price string of n characters it spans 0 to n, and the applied
                    // label stays unstyled.
                    setSpan(
                        FixTextAppearanceSpan(holder.context, R.style.Body1),
                        0,
                        length, SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Set Desc
                    append('\n')
                    append(holder.context.getString(R.string.applied))
                }
                // Wrapping the builder in SpannedString hands the view an immutable copy of the
                // text and its span.
                cartCombinedCreditAppliedTv.text = SpannedString(builder)
            }
            // cartCombinedCreditBalance's visibility is not set in this method, so its text is
            // only refreshed when it is already visible.
            val isShowingBalance = cartCombinedCreditBalance.isVisible
            if (isShowingBalance) {
                // Style the dollar amount with Body1
                val builder = SpannableStringBuilder().apply {
                    // Set Price
                    append((state.payments.janeCreditBalance - state.janeCredit).getPriceString())
                    setSpan(
                        FixTextAppearanceSpan(holder.context, R.style.Body1),
                        0,
                        length, SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Set Desc
                    append('\n')
                    append(holder.context.getString(R.string.jane_credit))
                }
                cartCombinedCreditBalance.text = SpannedString(builder)
            }
        }
    }
}
