/*
 * Shows saved addresses and payment methods as one list of radio-button rows, each row's text
 * built from styled spans. `submit` supplies the rows, the default item and the checked position,
 * and decides between a full rebind and a payload-only rebind of the checked state.
 * `setKlarnaValues` stores the cart amount and gift-card flag that the Klarna row's message is
 * chosen from. It triggers no redraw, so call it before `submit` for the values to show. Row
 * clicks go to `addressListener` or `paymentListener` depending on the row's item type.
 */
package com.prirotec.android.core.cart

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.buildSpannedString
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.core.data.enums.CardType
import com.prirotec.android.core.databinding.LayoutAddressPaymentCombinedItemBinding
import com.prirotec.android.core.utils.ext.addDefaultSpan
import com.prirotec.android.core.utils.ext.addImageSpan
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.ui.spans.FixTextAppearanceSpan

/**
 * Rows are typed `Any`; binding checks for `DtoAddress` first, then `PaymentMethod`, so there is
 * one view type.
 */
class AddressPaymentCombinedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Recycled between address and payment rows, so each bind resets the drawables, padding,
     * enabled state and content description that another row type may have changed.
     */
    inner class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.layout_address_payment_combined_item)
    ) {
        val binding = LayoutAddressPaymentCombinedItemBinding.bind(itemView)
        /**
         * Set on every bind before any click can read it; the click listeners dispatch on its
         * runtime type.
         */
        lateinit var item: Any

        val defaultPadding by lazyFast {
            parent.context.resources.getDimensionPixelOffset(R.dimen.spacing3)
        }
        val extraPadding by lazyFast {
            parent.context.resources.getDimensionPixelOffset(R.dimen.spacing5)
        }
        /**
         * Bounds are set here because `setCompoundDrawables` draws with the drawable's own bounds,
         * not its intrinsic size.
         */
        val googlePayDrawable by lazyFast {
            AppCompatResources.getDrawable(parent.context, R.drawable.ic_google_pay)!!.apply {
                setBounds(
                    0, 0,
                    parent.context.resources.getDimensionPixelSize(R.dimen.googlePayIconWidth),
                    parent.context.resources.getDimensionPixelSize(R.dimen.googlePayIconHeight)
                )
            }
        }
        /**
         * Shared by every Klarna bind of this holder; its alpha is rewritten on each such bind.
         */
        val klarnaDrawable by lazyFast {
            AppCompatResources.getDrawable(parent.context, R.drawable.ic_klarna)!!.apply {
                setBounds(
                    0, 0,
                    parent.context.resources.getDimensionPixelSize(R.dimen.klarnaIconWidth),
                    parent.context.resources.getDimensionPixelSize(R.dimen.klarnaIconHeight)
                )
            }
        }

        /**
         * The span covers only the text just appended, and the exclusive-exclusive flag keeps
         * later appends from inheriting the style.
         */
        fun addLine1(builder: SpannableStringBuilder, text: String) {
            val previousLen = builder.length
            builder.append(text)
            builder.setSpan(
                FixTextAppearanceSpan(itemView.context, R.style.Body1_Medium),
                previousLen, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        /**
         * Like `addLine1`, but the caller picks the text appearance; the Klarna message uses a
         * different style from the card, PayPal and Venmo lines.
         */
        fun addPaymentLine2(builder: SpannableStringBuilder, text: String, @StyleRes appearance: Int) {
            val previousLen = builder.length
            builder.append(text)
            builder.setSpan(
                FixTextAppearanceSpan(itemView.context, appearance, 0),
                previousLen, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        /**
         * Only null or "" fall back to the resource; a blank string such as " " is returned
         * unchanged.
         */
        fun getStringOrDefault(@StringRes defaultTextId: Int, text: String?): String {
            return if (text.isNullOrEmpty()) {
                itemView.context.getString(defaultTextId)
            } else {
                text
            }
        }

        init {
            // The address listener also gets the clicked view's id, so the caller can tell a row
            // click from an edit-button click; payment clicks carry no id.
            itemView.setOnClickListener {
                when(val item = item) {
                    is DtoAddress -> addressListener(item, it.id)
                    is PaymentMethod -> paymentListener(item)
                }
            }
            // Routes to the same listeners as the row click. The button is hidden on payment rows,
            // so in practice only addresses reach here.
            binding.combinedEditBtn.setOnClickListener {
                when(val item = item) {
                    is DtoAddress -> addressListener(item, it.id)
                    is PaymentMethod -> paymentListener(item)
                }
            }
        }
    }

    /**
     * No-op defaults, so clicks before the owner assigns listeners do nothing.
     */
    var addressListener: (DtoAddress, id: Int) -> Unit = { _, _ -> }
    var paymentListener: (PaymentMethod) -> Unit = { _, -> }

    private var dtoList: List<Any> = emptyList()
    /**
     * Compared with `==` against each row to decide where the default marker goes.
     */
    private var dtoDefault: Any? = null
    /**
     * Adapter position of the checked row, or `NO_POSITION` when none is checked.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Set only by `setKlarnaValues`; stays 0.0 until then, which falls into the "only over amount"
     * Klarna message.
     */
    private var cartAmount: Double = 0.0
    private var hasGiftCards: Boolean = false

    override fun getItemCount(): Int {
        return dtoList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ViewHolder) {
            val item = dtoList[position]
            val itemAsAddress = item as? DtoAddress
            if (itemAsAddress != null) {
                // Equality, not identity: an equal copy of the default address is also marked.
                val isDefault = itemAsAddress == dtoDefault
                this.item = itemAsAddress
                with(binding.combinedRadioBtn) {
                    // Clears any Google Pay or Klarna icon and extra padding left by a payment row
                    // bound earlier to this holder.
                    setCompoundDrawables(null, null, null, null)
                    contentDescription = ""
                    setPadding(paddingLeft, defaultPadding, paddingRight, defaultPadding)
                    // A recycled Klarna row may have been disabled, so every address bind
                    // re-enables it.
                    itemView.isEnabled = true
                    isEnabled = true
                    with(SpannableStringBuilder()) {
                        addLine1(this, itemAsAddress.shipToName)
                        // The default marker sits right after the name, before the line break.
                        if (isDefault) {
                            addDefaultSpan(binding.root.context)
                        }
                        append('\n')
                        append(
                            "${itemAsAddress.streetAddress} ${itemAsAddress.locality}, " +
                                    "${itemAsAddress.region} ${itemAsAddress.postalCode}"
                        )
                        // Copies the builder into an immutable `SpannedString`, so later changes
                        // to the builder cannot alter the shown text.
                        text = SpannedString(this)
                    }
                }
                binding.combinedEditBtn.isVisible = true
            } else {
                val itemAsPayment = item as? PaymentMethod
                if (itemAsPayment != null) {
                    val isDefault = itemAsPayment == dtoDefault
                    this.item = itemAsPayment
                    with(binding.root.context) {
                        with(binding.combinedRadioBtn) {
                            setCompoundDrawables(null, null, null, null)
                            contentDescription = ""
                            setPadding(paddingLeft, defaultPadding, paddingRight, defaultPadding)
                            itemView.isEnabled = true
                            isEnabled = true
                            with(SpannableStringBuilder()) {
                                // `Klarna` has no case here, so a Klarna row gets at most the
                                // default marker; the Klarna branch below replaces that text.
                                when (val payment = itemAsPayment) {
                                    is DtoCcModel -> {
                                        addLine1(
                                            this,
                                            getStringOrDefault(R.string.cardholder_name, payment.cardholderName)
                                        )
                                        append('\n')
                                        val cardType = payment.cardType
                                        // The card-type icon goes inline before the second line's
                                        // text.
                                        addImageSpan(binding.root.context, CardType.getFromCardType(cardType).iconResource)
                                        // Builds "<card type or credit_card> <ending_in text>".
                                        // The ending part and its leading space appear only when
                                        // `lastFour` is not null or blank.
                                        addPaymentLine2(this,
                                            "${
                                                getStringOrDefault(
                                                    R.string.credit_card,
                                                    cardType
                                                )
                                            }${
                                                if (payment.lastFour?.isNotBlank() == true) {
                                                    " ${getString(R.string.ending_in, payment.lastFour)}"
                                                } else {
                                                    ""
                                                }
                                            }", R.style.Body2_Medium)
                                    }
                                    is DtoPayPalAccount -> {
                                        addLine1(this, getString(R.string.paypal))
                                        append('\n')
                                        addImageSpan(binding.root.context, R.drawable.bt_paypal)
                                        addPaymentLine2(this,
                                            getStringOrDefault(
                                                R.string.email,
                                                payment.email
                                            ), R.style.Body2_Medium)
                                    }
                                    is DtoVenmoAccount -> {
                                        addLine1(this, getString(R.string.venmo))
                                        append('\n')
                                        addImageSpan(binding.root.context, R.drawable.bt_venmo)
                                        addPaymentLine2(this,
                                            getStringOrDefault(
                                                R.string.username,
                                                payment.username
                                            ), R.style.Body2_Medium)
                                    }
                                    is GooglePay -> {
                                        addLine1(this, getString(R.string.google_pay))
                                    }
                                }
                                // For payments the marker comes after all lines, unlike addresses
                                // where it follows the name.
                                if (isDefault) {
                                    addDefaultSpan(binding.root.context)
                                }
                                text = SpannedString(this)
                            }
                            when (itemAsPayment) {
                                is GooglePay -> {
                                    // The icon sits to the left of the text, and the larger
                                    // vertical padding leaves room for it.
                                    setCompoundDrawables(googlePayDrawable, null, null, null)
                                    setPadding(paddingLeft, extraPadding, paddingRight, extraPadding)
                                    // When not default, the description ends with a trailing
                                    // space.
                                    contentDescription = "${
                                        resources.getString(
                                            R.string.google_pay
                                        )
                                    } ${
                                        if (isDefault) {
                                            resources.getString(R.string.default_option)
                                        } else {
                                            ""
                                        }
                                    }"
                                }
                                is Klarna -> {
                                    // Drawable alpha ranges from 0 to 255: full opacity when
                                    // Klarna has an amount, faint when it does not.
                                    klarnaDrawable.alpha = if (itemAsPayment.amount == null) 75 else 255
                                    setCompoundDrawables(
                                        klarnaDrawable,
                                        null,
                                        null,
                                        null
                                    )
                                    setPadding(paddingLeft, extraPadding, paddingRight, extraPadding)

                                    // Replaces the text built above, so the Klarna row shows only
                                    // this message line.
                                    text = SpannedString(buildSpannedString {
                                        addPaymentLine2(this,
                                            itemAsPayment.amount?.run { getString(R.string.klarna_cart_4_payments) }
                                                ?: run {
                                                    // The checks run in order, so gift cards win over
                                                    // any amount. For example, 100.0 with no gift cards
                                                    // gives `klarna_info_4_payments`; exactly 1500.0 is
                                                    // still inside the inclusive range; 20.0 falls to
                                                    // the last case.
                                                    when {
                                                        hasGiftCards -> getString(R.string.not_available_gift_cards)
                                                        cartAmount in 35.0..1500.0 -> getString(R.string.klarna_info_4_payments, 35)
                                                        cartAmount > 1500 -> getString(R.string.klarna_only_under_amount)
                                                        else -> getString(R.string.klarna_only_over_amount, 35)
                                                    }
                                                }, R.style.Body2)
                                    })
                                    // The row and its radio button are clickable only when Klarna
                                    // has an amount, matching the faded icon.
                                    itemView.isEnabled = itemAsPayment.amount != null
                                    isEnabled = itemAsPayment.amount != null
                                    // Reads back the message set above, so screen readers hear
                                    // "Klarna" followed by the shown reason.
                                    contentDescription = "${resources.getString(R.string.klarna)} $text"
                                }
                            }
                        }
                    }
                    // Payment rows have no edit action.
                    binding.combinedEditBtn.isGone = true
                }
            }
            // Runs for every row type, and again in the payload-only path, from the current
            // `selectedPosition`.
            binding.combinedRadioBtn.isChecked = position == selectedPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent)
    }

    companion object {
        // Payload that rebinds only the checked state of a row
        private val SELECTED_PAYLOAD = Any()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        with(holder as ViewHolder) {
            // RecyclerView can merge payloads; if the marker is among them, only the checked state
            // is refreshed and text and icons are kept.
            val bindSelectedOnly = payloads.contains(SELECTED_PAYLOAD)
            if (bindSelectedOnly) {
                binding.combinedRadioBtn.isChecked = position == selectedPosition
            } else {
                // With no marker, the base implementation falls through to the full two-argument
                // bind.
                super.onBindViewHolder(this, position, payloads)
            }
        }
    }

    /**
     * The selection is always stored. `!=` on lists compares contents, so an equal new list with
     * the same default skips the full refresh. For example, moving the selection from 1 to 3 with
     * unchanged data rebinds only rows 1 and 3 through the payload.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submit(selectedPosition: Int, default: Any?, list: List<Any>) {
        val prevSelectedPosition = this.selectedPosition
        this.selectedPosition = selectedPosition
        if (dtoList != list || dtoDefault != default) {
            dtoList = list
            dtoDefault = default
            notifyDataSetChanged()
        } else if (prevSelectedPosition != this.selectedPosition) {
            // `NO_POSITION` is skipped, since it is not a row to notify.
            if (prevSelectedPosition != RecyclerView.NO_POSITION)
                notifyItemChanged(prevSelectedPosition, SELECTED_PAYLOAD)
            if (this.selectedPosition != RecyclerView.NO_POSITION)
                notifyItemChanged(this.selectedPosition, SELECTED_PAYLOAD)
        }
    }

    /**
     * Only stores values and triggers no notify; they reach the Klarna row on its next bind.
     */
    fun setKlarnaValues(state: CheckoutState) {
        val cart = state.cart
        // Net amount after `janeCredit`: a `grandTotal` of 50.0 with 20.0 credit gives 30.0, which
        // falls below the range and selects the "only over amount" message.
        cartAmount = cart.grandTotal - state.janeCredit
        val cartItems = cart.items
        // A null item list counts as zero gift cards, so `hasGiftCards` becomes false.
        hasGiftCards = (cartItems?.count { it.isGiftCard } ?: 0) > 0
    }
}
