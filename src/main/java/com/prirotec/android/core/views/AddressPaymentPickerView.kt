/*
 * Renders a checkout section that shows the chosen shipping address and payment method as
 * collapsed summaries, each of which can expand into a list backed by the same adapter type.
 * Assigning checkoutState drives everything: the setter skips unchanged states, resubmits both
 * lists, writes each summary's text and tag, then reapplies the current expanded flags without
 * animation. Taps on a section header go through the companion's toggle functions. These expand or
 * collapse that section, or fire the matching pick callback when nothing is selected yet. The
 * expanded flags live in two private fields that are carried across state saving by SavedState.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.core.cart.AddressPaymentCombinedAdapter
import com.prirotec.android.core.cart.CheckoutState
import com.prirotec.android.core.data.enums.CardType
import com.prirotec.android.core.databinding.LayoutCartAddressPaymentPickerBinding
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.utils.ext.addDefaultSpan
import com.prirotec.android.core.utils.ext.addImageSpan
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.lazyFast
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Shows the user's currently selected address and currently selected method of payment and allows
 * the user to change them.
 */
class AddressPaymentPickerView(context: Context, attributeSet: AttributeSet?) :
  ConstraintLayout(context, attributeSet), KoinComponent {

  /**
   * Colors the add-address and add-payment prompts shown when nothing is selected.
   */
  private val errorColor: Int = context.getThemeColor(R.attr.colorRedText, 0)
  /**
   * Elevation that setExpanded gives to the container and both groups of an open section: 6 dp
   * converted to pixels.
   */
  private val expandedElevation: Float = context.dp2Px(6).toFloat()
  /**
   * Expanded flags for each section. The toggles flip them, setAddressExpanded and
   * setPaymentExpanded render them, and SavedState persists them.
   */
  private var isAddressExpanded: Boolean = false
  private var isPaymentExpanded: Boolean = false
  private val screenTrackingSdk: ScreenTrackingSdk by inject()

  /**
   * invoked when the address section is clicked, and checkoutState.selectedAddress is null
   */
  var onAddressPick: () -> Unit = {}

  /**
   * invoked when a new address is selected. address Id is provided
   */
  var onAddressChanged: (id: Int) -> Unit = {}

  /**
   * invoked when the payment section is clicked, and checkoutState.selectedPayment is null
   */
  var onPaymentPick: (PaymentType?) -> Unit = {}

  /**
   * invoked when a new payment is selected. payment token is provided
   */
  var onPaymentChanged: (paymentToken: String) -> Unit = {}

  /**
   * invoked when an edit Address button is pressed, the address that is being edited will be returned
   */
  var showAddEditAddress: (addressToEdit: DtoAddress) -> Unit = {}

  /**
   * Assigning a state rebinds the whole view. The default value is stored directly without the
   * setter, so the setter first runs on the first assignment after construction.
   */
  var checkoutState: CheckoutState = CheckoutState()
    set(value) {
      // Only the fields compared in areContentsTheSame trigger a rebind; a state that differs only
      // elsewhere is ignored.
      if (areContentsTheSame(checkoutState, value)) return
      field = value

      // Once field is set, checkoutState and value are the same object. A section with nothing to
      // list, or one that is not needed, is forced closed so a later state cannot show it open.
      if (value.addresses.shippingAddresses.isNullOrEmpty() ||
        !checkoutState.cart.requireShippingAddress
      ) {
        isAddressExpanded = false
      }
      if (checkoutState.payments.payments.isEmpty() ||
        !checkoutState.requiresPayment
      ) {
        isPaymentExpanded = false
      }

      // indexOfFirst yields -1 when nothing is selected or the selection is not in the list, and
      // that index is passed to the adapter unchanged.
      val shippingAddresses = value.addresses.shippingAddresses ?: emptyList()
      val addressIndex = shippingAddresses.indexOfFirst { it == value.selectedAddress }
      addressAdapter.setKlarnaValues(value)
      addressAdapter.submit(addressIndex, value.addresses.defaultAddress, shippingAddresses)

      val paymentList = value.paymentList
      val paymentIndex = paymentList.indexOfFirst { it == value.selectedPayment }
      paymentAdapter.setKlarnaValues(value)
      paymentAdapter.submit(paymentIndex, value.defaultPayment, paymentList)

      // Hiding the container removes the tap target as well as the summary.
      binding.cartCombinedAddressContainer.isVisible = checkoutState.cart.requireShippingAddress
      binding.cartCombinedAddressGroup.isVisible = checkoutState.cart.requireShippingAddress
      binding.cartCombinedSelAddress.apply {
        if (checkoutState.cart.requireShippingAddress) {
          val selected = checkoutState.selectedAddress
          binding.cartCombinedAddressArrow.alpha = if (selected == null) 0f else 1f
          // The tag holds the selected object for updateDesc, which treats a null tag as nothing
          // selected and then reads only the prompt text.
          tag = selected
          // Builds the ship-to name, a default marker if this is the default address, then a
          // second line of street, locality, comma, region and postal code.
          with(SpannableStringBuilder()) {
            if (selected == null) {
              append(context.getString(R.string.add_shipping_address))
              setSpan(ForegroundColorSpan(errorColor), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
              append(selected.shipToName)
              if (selected == checkoutState.addresses.defaultAddress) {
                addDefaultSpan(context)
              }
              append('\n')
              append("${selected.streetAddress} ${selected.locality}, ${selected.region} ${selected.postalCode}")
            }
            text = SpannedString(this)
          }
          // Must run after tag and text are set, because it rebuilds the content description from
          // them. Passing false reapplies the current expanded flag without animating.
          setAddressExpanded(false)
        } else {
          // Hides the expanded list too, so a section that is not required shows nothing.
          binding.cartCombinedAddressExpandedGroup.isVisible = false
          isVisible = false
        }
      }
      binding.cartCombinedPaymentContainer.isVisible = checkoutState.requiresPayment
      binding.cartCombinedPaymentGroup.isVisible = checkoutState.requiresPayment
      binding.cartCombinedSelPayment.apply {
        if (checkoutState.requiresPayment) {
          val selected = checkoutState.selectedPayment
          binding.cartCombinedPaymentArrow.alpha = if (selected == null) 0f else 1f
          tag = selected
          // Clears any icon left from an earlier Klarna or Google Pay selection before one is set
          // again below.
          setCompoundDrawables(null, null, null, null)
          with(SpannableStringBuilder()) {
            if (selected == null) {
              append(context.getString(R.string.add_payment_method))
              setSpan(ForegroundColorSpan(errorColor), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
              when (selected) {
                is DtoCcModel -> {
                  // A card shows its icon, then the card type (or the generic credit card string),
                  // then a space and the ending-in text, but only when lastFour is not blank.
                  addImageSpan(context, CardType.getFromCardType(selected.cardType).iconResource)
                  append(selected.cardType ?: context.getString(R.string.credit_card))
                  selected.lastFour.takeIf { !it.isNullOrBlank() }?.let { lastFour ->
                    append(" ")
                    append(context.getString(R.string.ending_in, lastFour))
                  }
                }
                is DtoPayPalAccount -> {
                  addImageSpan(context, R.drawable.bt_paypal)
                  append(selected.email ?: context.getString(R.string.email))
                }
                is DtoVenmoAccount -> {
                  addImageSpan(context, R.drawable.bt_venmo)
                  append(selected.username ?: context.getString(R.string.username))
                }
                is Klarna -> {
                  // Klarna shows only its fixed label; its icon is added as a compound drawable
                  // after the text is built.
                  append(context.getString(R.string.klarna_cart_4_payments))
                }
              }
              // Klarna never gets the default marker, even when it equals the default payment.
              if (selected == checkoutState.defaultPayment &&
                selected !is Klarna
              ) {
                addDefaultSpan(context)
              }
            }
            text = SpannedString(this)
          }
          // Only Klarna and Google Pay get a compound icon, and the bounds set on the lazy
          // drawables decide its size.
          if (selected is Klarna) {
            setCompoundDrawables(klarnaDrawable, null, null, null) // klarna needs a tiny icon next to it
          } else if (selected is GooglePay) {
            setCompoundDrawables(googlePayDrawable, null, null, null) // google pay also needs one
          }

          setPaymentExpanded(false)
        } else {
          binding.cartCombinedPaymentExpandedGroup.isVisible = false
          isVisible = false
        }
      }
    }

  /**
   * Shared by both sections. Its 300 ms matches the arrow rotation in setExpandedRotation, and
   * together ordering runs all changes at once.
   */
  private val transition = AutoTransition().apply {
    ordering = TransitionSet.ORDERING_TOGETHER
    duration = 300
  }

  // smaller bounds for the klarna icon shown next to the selected payment text
  private val klarnaDrawable: Drawable by lazyFast {
    // Loaded only the first time a Klarna selection is shown; the !! throws if the drawable cannot
    // be loaded.
    AppCompatResources.getDrawable(context, R.drawable.ic_klarna)!!.apply {
      setBounds(
        0,
        0,
        context.resources.getDimensionPixelSize(R.dimen.klarnaSmallerIconWidth),
        context.resources.getDimensionPixelSize(R.dimen.klarnaSmallerIconHeight)
      )
    }
  }

  /**
   * Loaded on the first Google Pay selection and sized by the Google Pay icon dimensions.
   */
  private val googlePayDrawable: Drawable by lazyFast {
    AppCompatResources.getDrawable(context, R.drawable.ic_google_pay)!!.apply {
      setBounds(
        0,
        0,
        context.resources.getDimensionPixelSize(R.dimen.googlePayIconWidth),
        context.resources.getDimensionPixelSize(R.dimen.googlePayIconHeight)
      )
    }
  }

  /**
   * The listener's second argument is the id of the view clicked in the row. The edit button opens
   * the editor for that address, and any other id selects the address by its id.
   */
  private val addressAdapter = AddressPaymentCombinedAdapter().apply {
    addressListener = { address, i ->
      if (i == R.id.combinedEditBtn) {
        showAddEditAddress(address)
      } else {
        onAddressChanged(address.id)
      }
    }
  }

  private val paymentAdapter = AddressPaymentCombinedAdapter().apply {
    // Selecting a payment row reports only its token.
    paymentListener = { onPaymentChanged(it.paymentToken) }
  }

  /**
   * Inflated with this view as parent. It is declared before init, which uses it along with both
   * adapters, because property initializers and init blocks run in source order.
   */
  val binding = LayoutCartAddressPaymentPickerBinding.inflate(LayoutInflater.from(context), this)

  init {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    // Passes true to the tracking SDK's mask call for this whole view.
    screenTrackingSdk.maskOrUnMaskView(this, true)
    // One pool serves both lists, which use the same adapter type, so row views can be recycled
    // across the two sections.
    val recyclerViewPool = RecyclerView.RecycledViewPool()
    binding.apply {
      cartCombinedAddressesRv.let {
        // Screen readers announce each list as a RadioGroup.
        ViewCompat.setAccessibilityDelegate(it, RadioGroupAccessibilityDelegate())
        it.setRecycledViewPool(recyclerViewPool)
        it.adapter = addressAdapter
      }

      cartCombinedPaymentRv.let {
        ViewCompat.setAccessibilityDelegate(it, RadioGroupAccessibilityDelegate())
        it.setRecycledViewPool(recyclerViewPool)
        it.adapter = paymentAdapter
      }

      // Adds the start icons and the trailing plus icon; the address button gets only the plus.
      cartCombinedAddAddressBtn.addBtnDrawables()
      cartCombinedAddCcBtn.addBtnDrawables()
      cartCombinedAddPpBtn.addBtnDrawables()
      cartCombinedAddVnBtn.addBtnDrawables()

      cartCombinedAddAddressBtn.setOnClickListener { onAddressPick() }
      // Credit card calls the pick callback directly. PayPal and Venmo go through the shared
      // listener classes with classId 0, which routes them back to this view.
      cartCombinedAddCcBtn.setOnClickListener { onPaymentPick(PaymentType.CREDIT_CARD) }
      cartCombinedAddPpBtn.setOnClickListener(PaymentOptionClickListener(this@AddressPaymentPickerView, 0))
      cartCombinedAddVnBtn.setOnClickListener(VenmoOptionClickListener(this@AddressPaymentPickerView, 0))

      // Header taps reach toggleAddressExpanded and togglePaymentExpanded through classId 0.
      cartCombinedAddressContainer.setOnClickListener(AddressToggleClickListener(this@AddressPaymentPickerView, 0))
      cartCombinedPaymentContainer.setOnClickListener(PaymentToggleClickListener(this@AddressPaymentPickerView, 0))

    }
  }

  /**
   * Brings the address arrow, content description and visibility in line with isAddressExpanded;
   * it reads the flag and never changes it.
   */
  private fun setAddressExpanded(animate: Boolean) {
    binding.apply {
      cartCombinedAddressArrow.setExpandedRotation(isAddressExpanded, animate)
      cartCombinedAddressContainer
        .updateDesc(cartCombinedAddressLabel, cartCombinedSelAddress, isAddressExpanded)
      setExpanded(
        isAddressExpanded,
        animate,
        cartCombinedAddressContainer,
        cartCombinedAddressExpandedGroup,
        cartCombinedAddressGroup,
        cartCombinedSelAddress
      )
    }
  }

  /**
   * Same as setAddressExpanded, for the payment section and isPaymentExpanded.
   */
  private fun setPaymentExpanded(animate: Boolean) {
    binding.apply {
      cartCombinedPaymentArrow.setExpandedRotation(isPaymentExpanded, animate)
      cartCombinedPaymentContainer
        .updateDesc(cartCombinedPaymentLabel, cartCombinedSelPayment, isPaymentExpanded)
      setExpanded(
        isPaymentExpanded,
        animate,
        cartCombinedPaymentContainer,
        cartCombinedPaymentExpandedGroup,
        cartCombinedPaymentGroup,
        cartCombinedSelPayment
      )
    }
  }

  /**
   * An open section is raised by expandedElevation and shows its list while its summary line is
   * hidden; a closed one does the reverse at zero elevation.
   */
  fun setExpanded(
    isExpanded: Boolean,
    animate: Boolean,
    container: View,
    expandedGroup: Group,
    group: Group,
    selected: TextView
  ) {
    container.elevation = if (isExpanded) expandedElevation else 0f
    expandedGroup.elevation = if (isExpanded) expandedElevation else 0f
    group.elevation = if (isExpanded) expandedElevation else 0f
    // The transition must begin before the visibility changes below so that they are captured and
    // animated. The cast throws if parent is null or not a ViewGroup.
    if (animate) {
      TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
    }
    selected.isVisible = !isExpanded
    expandedGroup.isVisible = isExpanded
  }

  /**
   * Only the two expanded flags are saved; checkoutState is not.
   */
  public override fun onSaveInstanceState(): SavedState {
    return SavedState(super.onSaveInstanceState()).apply {
      this.isAddressExpanded = this@AddressPaymentPickerView.isAddressExpanded
      this.isPaymentExpanded = this@AddressPaymentPickerView.isPaymentExpanded
    }
  }

  public override fun onRestoreInstanceState(state: Parcelable) {
    if (state is SavedState) {
      state.apply {
        super.onRestoreInstanceState(state.superState)
        // Restored flags reach the views only when setAddressExpanded or setPaymentExpanded next
        // runs, for example when a changed checkoutState is assigned.
        this@AddressPaymentPickerView.isAddressExpanded = this.isAddressExpanded
        this@AddressPaymentPickerView.isPaymentExpanded = this.isPaymentExpanded
      }
    } else super.onRestoreInstanceState(state)
  }

  class SavedState : BaseSavedState {

    var isAddressExpanded: Boolean = false
    var isPaymentExpanded: Boolean = false

    constructor(superState: Parcelable?) : super(superState)
    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      // Each flag is written as one byte, address first, and the Parcel constructor must read them
      // in this same order.
      out.writeByte(if (isAddressExpanded) 1 else 0)
      out.writeByte(if (isPaymentExpanded) 1 else 0)
    }

    private constructor(source: Parcel) : super(source) {
      isAddressExpanded = source.readByte() != 0.toByte()
      isPaymentExpanded = source.readByte() != 0.toByte()
    }

    companion object {
      /**
       * Parcelable needs a static CREATOR field, hence JvmField.
       */
      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
        override fun createFromParcel(source: Parcel) = SavedState(source)
        override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
      }
    }
  }

  /**
   * Reports a list's class name as RadioGroup in both accessibility events and node info, so
   * accessibility services describe it as a group of choices.
   */
  private class RadioGroupAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
      super.onInitializeAccessibilityEvent(host, event)
      event.className = "android.widget.RadioGroup"
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
      super.onInitializeAccessibilityNodeInfo(host, info)
      info.className = "android.widget.RadioGroup"
    }
  }

  companion object {
    /**
     * Two states count as equal when these nine parts match, so a change only in other
     * CheckoutState fields leaves the view as it is.
     */
    fun areContentsTheSame(oldItem: CheckoutState, newItem: CheckoutState): Boolean =
      oldItem.cart.requireShippingAddress == newItem.cart.requireShippingAddress &&
      oldItem.requiresPayment == newItem.requiresPayment &&
      oldItem.selectedAddress == newItem.selectedAddress &&
      oldItem.selectedPayment == newItem.selectedPayment &&
      oldItem.addresses == newItem.addresses &&
      oldItem.payments == newItem.payments &&
      oldItem.googlePay == newItem.googlePay &&
      oldItem.googlePayDefault == newItem.googlePayDefault &&
      oldItem.klarnaSession.klarna == newItem.klarnaSession.klarna

    private fun TextView.addBtnDrawables() {
      // The start icon is chosen by view id; any other id, including the address button's, gets
      // none.
      val left = when (this.id) {
        R.id.cartCombinedAddCcBtn -> R.drawable.bt_ic_unknown
        R.id.cartCombinedAddPpBtn -> R.drawable.bt_paypal
        R.id.cartCombinedAddVnBtn -> R.drawable.bt_venmo
        // there's nothing for cartCombinedAddAddressBtn
        else -> null
      }
      // Plus icon of 16 by 21 dp, tinted to colorControlNormal. Relative drawables put it at the
      // end, which flips in right-to-left layouts.
      val end = AppCompatResources.getDrawable(context, R.drawable.ic_plus)?.apply {
        setBounds(0, 0, context.dp2Px(16), context.dp2Px(21))
        setTint(context.getThemeColor(R.attr.colorControlNormal, 0))
      }
      // With a start icon, both icons are set; otherwise only the plus icon is.
      left?.let {
        setCompoundDrawablesRelative(
          AppCompatResources.getDrawable(context, left)?.apply {
            setBounds(0, 0, context.dp2Px(34), context.dp2Px(24))// the left icons are wider
          },
          null,
          end,
          null
        )
      } ?: setCompoundDrawablesRelative(
        null,
        null,
        end,
        null
      )
    }

    /**
     * Expanded points the arrow at -180 degrees. With animate it rotates over 300 ms to match the
     * transition; otherwise it is set at once.
     */
    private fun ImageView.setExpandedRotation(isExpanded: Boolean, animate: Boolean) {
      if (animate) {
        animate()
          .rotation(if (isExpanded) -180f else 0f)
          .setDuration(300)
          .start()
      } else {
        rotation = if (isExpanded) -180f else 0f
      }
    }

    /**
     * Builds the container's spoken description. With nothing selected it is just the prompt text.
     * For a collapsed PayPal selection it is: label, space, collapsed, newline, selected, space,
     * PayPal, space, then the trimmed summary text. When expanded it stops after the state word.
     */
    private fun View.updateDesc(parent: TextView, selected: TextView, expanded: Boolean) {
      contentDescription = buildString {
        val tag = selected.tag
        if (tag == null) {
          append(selected.text)
        } else {
          append(parent.text) // combined payment or combined address
          append(" ")
          append(context.getString(if (expanded) R.string.expanded else R.string.collapsed))
          if (!expanded) {
            append('\n')
            append(context.getString(R.string.selected))
            // Venmo, PayPal and Google Pay tags add a spoken type name; any other tag adds only
            // the summary text.
            when (tag) {
              is DtoVenmoAccount -> {
                append(" ")
                append(context.getString(R.string.venmo))
              }
              is DtoPayPalAccount -> {
                append(" ")
                append(context.getString(R.string.paypal))
              }
              is GooglePay -> {
                append(" ")
                append(context.getString(R.string.google_pay))
              }
              else -> Unit
            }
            append(" ")
            append(selected.text.toString().trim())
          }
        }
      }
    }

    fun toggleAddressExpanded(view: AddressPaymentPickerView) {
      // With no selected address, a tap asks the host to pick one instead of opening the list;
      // otherwise it flips the flag and animates the change.
      if (view.checkoutState.selectedAddress == null) {
        view.onAddressPick()
      } else {
        view.isAddressExpanded = !view.isAddressExpanded
        view.setAddressExpanded(true)
      }
    }

    fun togglePaymentExpanded(view: AddressPaymentPickerView) {
      // Same as the address toggle, but the pick callback gets null because no payment type was
      // chosen.
      if (view.checkoutState.selectedPayment == null) {
        view.onPaymentPick(null)
      } else {
        view.isPaymentExpanded = !view.isPaymentExpanded
        view.setPaymentExpanded(true)
      }
    }

  }

}
