/*
 * Renders one shopping-cart item as a row, with gift cards shown differently from regular
 * products. `bind` must run before anything reads `cartItem`, including `deal`, the click handlers
 * and `updateDealTimeRemaining`, because the property is lateinit. `bind` sizes the thumbnail,
 * shows or hides the seller and shipping rows, and fills one reusable child view per variant.
 * Button and title clicks go to the optional `CartListener` together with the bound item or
 * variant. `updateDealTimeRemaining` rebuilds a countdown label from the item's deal end date and
 * only touches the view when the text changes.
 */
package com.prirotec.android.core.cart

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.ext.isToday
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.utils.DateFormatters
import com.prirotec.android.core.databinding.LayoutCartListItemDetailsBinding
import com.prirotec.android.core.databinding.LayoutCartVariantOptionBinding
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.core.views.DealView
import com.prirotec.android.kotlinx.displayName
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.ui.ext.loadImage

import java.time.Duration
import java.time.Instant

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CartItemView(context: Context) :
    FrameLayout(context),
    DealView,
    KoinComponent {

    /**
     * Only `bind` assigns this, so reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var cartItem: DtoCartItem
        private set

    /**
     * Resolved lazily through Koin on first use, not when the view is constructed.
     */
    private val shippingFormatter by inject<ShippingDisplayFormatter>()
    private val screenTrackingSdk by inject<ScreenTrackingSdk>()

    /**
     * Inflated with attach set to true, so the item layout becomes this FrameLayout's child right
     * away.
     */
    val binding = LayoutCartListItemDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    // The deal always comes from the bound cart item; assignments are ignored.
    override var deal: Deal
        get() = cartItem.deal
        set(value) {}

    override var currentImage: Int = 0

    override val imageTransitionName: String?
        get() = null

    /**
     * Fixed image height used for gift-card thumbnails instead of the square size.
     */
    val combinedGiftCardHeight = resources.getDimensionPixelSize(R.dimen.cart_gift_card_height)

    /**
     * Optional, and every callback uses a safe call, so clicks do nothing while it is null.
     */
    var cartListener: CartListener? = null

    init {
        binding.cartItemTitleContainer.setOnClickListener {
            cartListener?.viewDealDetails(this)
        }
    }

    /**
     * Falls back to the `unknown_email` text when there is no gift-card info or its recipient
     * email is null.
     */
    private fun DtoCartItem.getGiftCardEmail(): String =
        giftCardItemInfo?.recipientEmail ?: context.getString(R.string.unknown_email)

    @SuppressLint("SetTextI18n")
    fun bind(cartItem: DtoCartItem) {
        this.cartItem = cartItem

        val imageLayoutParams = binding.cartItemIv.layoutParams

        // Gift cards get the fixed dimension height, and other items copy the current width, which
        // makes the image square; a width of 120 px gives a height of 120 px.
        val targetImageSize = if (cartItem.isGiftCard) {
            combinedGiftCardHeight
        } else {
            imageLayoutParams.width
        }

        val needsResize = imageLayoutParams.height != targetImageSize

        // Layout params are reassigned only when the height really changes, so rebinding a
        // same-type item does not request a new layout.
        if (needsResize) {
            imageLayoutParams.height = targetImageSize
            binding.cartItemIv.layoutParams = imageLayoutParams
        }

        with(cartItem) {
            binding.cartItemIv.loadImage(cartItem.thumbnailUrl)
            binding.cartItemIv.isClickable = !isGiftCard

            binding.cartItemTitleContainer.isClickable = !isGiftCard
            binding.cartItemGridLayout.isVisible = !isGiftCard
            binding.cartItemSoldByLabel.isVisible = !isGiftCard
            binding.cartItemSoldByTv.isVisible = !isGiftCard
            binding.cartItemShippingLabel.isVisible = !isGiftCard
            binding.cartItemShippingTv.isVisible = !isGiftCard

            val cartItemPriceString = unitPrice.getPriceString()

            binding.cartItemEndPrice.text = cartItemPriceString

            val shipDate = shipsByDate
            // The ship-by row needs both a non-gift item and a known date, and the same flag
            // guards the text set further down.
            val shouldShowShipBy = !isGiftCard && shipDate != null

            binding.cartItemShipTimeLabel.isVisible = shouldShowShipBy
            binding.cartItemShipTimeTv.isVisible = shouldShowShipBy

            val averageShipTime = averageShipTime
            val isDeliveredElectronically = isDeliveredElectronically
            val shouldShowAverageShipTime = !isGiftCard &&
                !isDeliveredElectronically &&
                averageShipTime != null

            binding.cartItemShipAvgLabel.isVisible = shouldShowAverageShipTime
            binding.cartItemShipAvgTv.isVisible = shouldShowAverageShipTime

            val cartItemName = name

            val sellerName = sellerName.displayName()

            // A gift card with null `giftCardItemInfo` takes the else branch; its seller and
            // shipping texts are set, but those rows stay hidden from the visibility flags above.
            if (isGiftCard && cartItem.giftCardItemInfo != null) {
                // An empty name falls back to the generic `gift_card` string.
                binding.cartItemTitle.text = cartItemName.ifEmpty { context.getString(R.string.gift_card) }
            } else {
                binding.cartItemTitle.text = cartItemName
                binding.cartItemSoldByTv.text = sellerName

                // Shipping
                binding.cartItemShippingTv.text = shippingPrice.getPriceString()

                if (shouldShowShipBy) {
                    @StringRes
                    val shipByLabelRes = if (isDeliveredElectronically) {
                        R.string.deliver_no_later_than
                    } else {
                        R.string.ship_no_later_than
                    }
                    binding.cartItemShipTimeLabel.setText(shipByLabelRes)

                    binding.cartItemShipTimeTv.text = shipDate?.let {
                        ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)
                    }
                }

                if (shouldShowAverageShipTime) {
                    // `trim` drops the leading space when `displayName()` returns an empty seller
                    // name.
                    binding.cartItemShipAvgLabel.text = "$sellerName ${context.getString(R.string.ship_average)}".trim()

                    binding.cartItemShipAvgTv.text = averageShipTime?.let {
                        shippingFormatter.getAverageShipDuration(it.toDouble())
                    }
                }
            }

            val variants = variants
            val variantsCount = variants?.size ?: 0
            // Existing variant views are reused; surplus ones are hidden
            val itemCount = maxOf(variantsCount, binding.cartItemVariants.childCount)

            for (index in 0 until itemCount) {
                // `getChildAt` returns null past the last child, which sends that index to the
                // inflate path.
                val variantView: View? = binding.cartItemVariants.getChildAt(index)

                val variant = variants?.getOrNull(index)
                if (variant == null) {
                    variantView?.isVisible = false
                } else {
                    // The binding is cached in the root's tag so later binds reuse it; new views
                    // are inflated unattached and then appended, so the child index matches the
                    // variant index.
                    val variantBinding = variantView?.getTag(R.id.tag_view_binding) as? LayoutCartVariantOptionBinding
                        ?: LayoutCartVariantOptionBinding.inflate(LayoutInflater.from(context), binding.cartItemVariants, false).apply {
                            root.setTag(R.id.tag_view_binding, this)
                            ViewCompat.setScreenReaderFocusable(cartVariantTitle, true)
                            binding.cartItemVariants.addView(root)
                        }

                    variantBinding.root.isVisible = true

                    // The remove and amount buttons share one listener; the listener tells them
                    // apart by `view.id`.
                    val variantClickListener = View.OnClickListener { view ->
                        cartListener?.onVariantAction(view.id, variant, cartItem)
                    }

                    variantBinding.cartVariantRemoveBtn.setOnClickListener(variantClickListener)
                    variantBinding.cartVariantAmountBtn.setOnClickListener(variantClickListener)
                    variantBinding.cartVariantEditBtn.setOnClickListener {
                        // Editing does nothing when the item has no gift-card info.
                        cartItem.giftCardItemInfo?.let { itemInfo ->
                            cartListener?.editGiftCard(variant.id, itemInfo)
                        }
                    }

                    variantBinding.cartVariantEditBtn.isVisible = isGiftCard
                    variantBinding.cartVariantAmountBtn.isVisible = !isGiftCard

                    // Gift-card titles hold the recipient email, so they are masked in screen
                    // tracking; regular variant titles are unmasked.
                    screenTrackingSdk.maskOrUnMaskView(variantBinding.cartVariantTitle, masked = cartItem.isGiftCard)

                    if (isGiftCard) {
                        val deliveryDate = cartItem.giftCardItemInfo?.deliveryDate

                        // A missing date shows "-", today shows the `now` text, and any other date
                        // is formatted with `DATE_FORMATTER`.
                        val dateString = when {
                            deliveryDate == null -> "-"
                            deliveryDate.isToday() -> context.getString(R.string.now)
                            else -> deliveryDate.format(DateFormatters.DATE_FORMATTER)
                        }
                        val deliveryDateLabel = context.getString(R.string.gift_card_delivery_date)

                        // Two-line title: the recipient line, then the labelled delivery date.
                        val title = "${context.getString(R.string.sent_to, cartItem.getGiftCardEmail())}\n" +
                            "$deliveryDateLabel: $dateString"

                        variantBinding.cartVariantTitle.text = title
                    } else {
                        variantBinding.cartVariantTitle.text = variant.name

                        val count = variant.quantity

                        with(variantBinding.cartVariantAmountBtn) {
                            text = count.toString()
                            // The content description adds the word for quantity so the bare
                            // number is read with meaning.
                            contentDescription = "$count ${context.getString(R.string.quantity)}"
                        }
                    }
                }
            }
        }
    }

    /**
     * Meant to be called repeatedly, for example once per tick. A null `dealEndDate` yields an
     * empty string, which hides the label.
     */
    fun updateDealTimeRemaining() {
        val timeString = cartItem.dealEndDate?.let { endDate ->
            val duration = Duration.between(Instant.now(), endDate)
            val hours = duration.toHours()

            when {
                // `toHours` truncates, so 12h00m gives 12 and no label, while 11h59m gives 11 and
                // falls to `ends_soon`; a label appears only from under 12 hours left.
                hours > 11 -> null

                hours > 5 -> context.getString(R.string.ends_soon)

                // Checked after the hour cases. A negative duration such as -6h gives -6, which
                // skips both hour branches and lands here as expired.
                duration.seconds <= 0 -> context.getString(R.string.deal_detail_expired)

                else -> {
                    // For 1h5m7s left, hours = 1, minutes = 5 and seconds = 7, giving "1h 05m
                    // 07s". For 2h0m9s the minutes are skipped, giving "2h 09s". For 45 s only
                    // "45s" remains.
                    val minutes = duration.toMinutes() % 60
                    val seconds = duration.seconds % 60

                    val timeRemaining = buildString {
                        if (hours > 0) {
                            append(hours)
                            append("h ")
                        }
                        if (minutes > 0) {
                            // `String.format` without a locale uses the device default locale.
                            append(String.format("%02dm ", minutes))
                        }
                        append(String.format("%02ds", seconds))
                    }
                    context.getString(R.string.deal_time_remaining, timeRemaining)
                }
            }
        }

        val stringToUse = timeString.orEmpty()

        // Repeated calls that produce the same string leave the view untouched.
        if (stringToUse != binding.cartItemTimeLabel.text) {
            // An empty string means no label, so visibility follows the text.
            binding.cartItemTimeLabel.isVisible = stringToUse.isNotEmpty()
            binding.cartItemTimeLabel.text = stringToUse
        }
    }
}
