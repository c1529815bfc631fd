/*
 * Cart and order helpers: service fee totals from applied add-ons, spans that add a payment icon
 * or a colored default label to checkout text, and the dialogs for picking credit and confirming a
 * changed order total.
 */
package com.prirotec.android.core.utils.ext

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.core.cart.CartEvent
import com.prirotec.android.core.cart.JaneCreditDialogFragment
import com.prirotec.android.kotlinx.display
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.ui.dialog.JaneDialogBuilder
import com.prirotec.android.ui.spans.LinkColorSpan

/**
 * Sums every applied add-on's total; a null add-ons list gives 0.0.
 */
val DtoCart.serviceFee: Double
    get() = this.appliedAddOns?.sumOf { it.total } ?: 0.0

val DtoCart.serviceFeeTax: Double
    get() = this.appliedAddOns?.sumOf { it.taxes } ?: 0.0

val DtoOrder.serviceFee: Double
    get() = this.appliedAddOns?.sumOf { it.total } ?: 0.0

val DtoOrder.serviceFeeTax: Double
    get() = this.appliedAddOns?.sumOf { it.taxes } ?: 0.0

fun SpannableStringBuilder.addImageSpan(context: Context, drawableRes: Int) {
    val builder = this
    // Start image span
    val paymentIcon = AppCompatResources.getDrawable(context, drawableRes)
    // Throws if the resource gives no drawable; the size comes from the checkout icon dimensions,
    // not from the drawable's own size.
    paymentIcon!!.setBounds(
        0,
        0,
        context.resources.getDimensionPixelSize(R.dimen.checkoutPaymentIconWidth),
        context.resources.getDimensionPixelSize(R.dimen.checkoutPaymentIconHeight)
    )
    val start = builder.length
    // Three spaces are appended but the image covers only the first, leaving two as a gap before
    // whatever text follows.
    builder.append("   ")
    builder.setSpan(ImageSpan(paymentIcon, ImageSpan.ALIGN_BOTTOM), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableStringBuilder.addDefaultSpan(context: Context) {
    val builder = this
    // The space stays outside the span, so only the label takes the link color.
    builder.append(" ")
    val start = builder.length
    builder.append(context.getString(R.string.default_span))
    builder.setSpan(LinkColorSpan(), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun Fragment.showCreditDialog(event: CartEvent.CreditPicker) {
    JaneCreditDialogFragment().apply {
        // Values go in through BundleOptions with the new bundle as receiver, before
        // showAndReplace shows the dialog under a fixed tag.
        arguments = Bundle().apply {
            with(JaneCreditDialogFragment.BundleOptions) {
                currentValue = event.current
                orderTotal = event.order
                balance = event.balance
            }
        }
    }.showAndReplace(parentFragmentManager, "janeCreditDialog")
}

fun Fragment.showOrderChangeDialog(event: CartEvent.OrderTotalChange, callback: (Double?) -> Unit) {
    requireContext().run {
        JaneDialogBuilder(this).apply {
            title = getString(R.string.jane_credit_total_changed)
            content = event.run {
                val price = diffTotal.getPriceString()
                // One price when the credit change equals the total change, else both prices; for
                // example, diffTotal 5.0 and diffCredit 3.0 pick the second message.
                if (diffTotal == diffCredit) {
                    getString(R.string.jane_credit_total_changed_message1, price)
                } else {
                    getString(R.string.jane_credit_total_changed_message2, price, diffCredit.getPriceString())
                }
            }
            // Button id 0 is yes and id 1 is no; only id 0 calls back, passing the event's new
            // credit.
            withButton(getString(R.string.yes), 0, false)
            withButton(getString(R.string.no), 1, true)
            clickListener = { buttonId ->
                if (buttonId as Int == 0) {
                    callback(event.newCredit)
                }
                false
            }
        }.createDialog()
    }.display()
}

/** The amount in whole cents, as the payment sheets take it. */
val Double.roundedAmount: java.math.BigDecimal
    get() = java.math.BigDecimal.valueOf(this).setScale(2, java.math.RoundingMode.HALF_UP)
