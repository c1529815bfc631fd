/*
 * Fills the title block of a deal detail list with the deal's title, the struck-through retail
 * price, the styled current price, Klarna installment text, the app-exclusive badge, shipping
 * rows, a countdown and the favorite count. The init block runs once per holder. It wires the
 * favorite, share and Klarna clicks and sets the fixed app-exclusive text. bind runs on every
 * rebind, stores the item in data, and then sets all per-deal content and spacing.
 * updateCheapShippingTime and updateTimeLabel read data, so they only work after bind has run.
 * updateTimeLabel can be called again later to refresh the countdown from the adapter's timer.
 */
package com.prirotec.android.core.deals.detail.holders

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.prirotec.android.kotlinx.getHexCode
import com.prirotec.android.R
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.core.cart.klarna.KlarnaInfoDialogFragment
import com.prirotec.android.core.databinding.DealDetailTitleBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.utils.ext.getFullTimeRemaining
import com.prirotec.android.core.utils.ext.setDealTitle
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.core.utils.ui.TopAlignSuperscriptSpan
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorColor
import com.prirotec.android.kotlinx.getCurrencyDisplayName
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.ui.spans.LinkColorSpan
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DealTitleHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.deal_detail_title), KoinComponent {
    /**
     * The binding wraps the itemView that BaseHolder inflated from R.layout.deal_detail_title.
     */
    internal val binding = DealDetailTitleBinding.bind(itemView)
    /**
     * The formatter is resolved lazily through Koin, which KoinComponent makes available here.
     */
    private val formatter by inject<ShippingDisplayFormatter>()
    /**
     * One span instance is reused across binds instead of creating a new one each time.
     */
    private val strikethroughSpan = StrikethroughSpan()

    /**
     * data is set at the start of bind, and reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: DetailsListItem.Title

    val context: Context
        get() = binding.root.context

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        // The cast throws ClassCastException if the adapter routes any other item type to this
        // holder.
        this.data = item as DetailsListItem.Title
        val isSneakPeek = data.deal.isSneakPeek()
        val context = this.context

        with(binding) {
            dealShareImageView.contentDescription = context.getString(R.string.share_content_desc, data.deal.title)

            // dealTitleTextView
            val isSneakPeek = data.deal.isSneakPeek()
            setDealTitle(dealTitleTextView, data.deal)

            // dealRetailTextView
            dealRetailTextView.isVisible = !isSneakPeek
            val regularPrice = data.deal.retail.getPriceString()
            val regString = SpannableStringBuilder().apply {
                val fullString = context.getString(R.string.deal_retail_reg, regularPrice)
                // The price is found by a text search, so the strike follows the price wherever
                // the localized resource places it. For example, in "Reg $20.00" the price starts
                // at index 4 and the strike covers indices 4 to 10.
                val start = fullString.indexOf(regularPrice)

                append(fullString)
                setSpan(strikethroughSpan, start, start + regularPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Wrapping the builder in SpannedString gives the view an immutable copy.
            dealRetailTextView.text = SpannedString(regString)

            // dealPriceTextView
            val finalPrice = data.deal.price.getPriceString()
            dealPriceTextView.text = when {
                isSneakPeek -> {
                    SpannableStringBuilder().apply {
                        // Locale.US keeps the uppercasing independent of device-specific case
                        // rules.
                        append(context.getString(R.string.tomorrow).uppercase(Locale.US))
                        setSpan(LinkColorSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.let { SpannedString(it) }.also {
                        // The content description is cleared so that accessibility services read
                        // the visible text.
                        dealPriceTextView.contentDescription = null
                    }
                }
                else -> {
                    SpannableStringBuilder().apply {
                        // This index is -1 when the currency symbol does not appear in the
                        // formatted price.
                        val dollarStartIndex = finalPrice.indexOf(getCurrencyDisplayName())

                        // Last non-digit character, e.g. the decimal separator before the cents
                        val centsStartIndex = finalPrice.indexOfLast { !it.isDigit() }

                        append(finalPrice)

                        // Worked example for "$19.99": the dollar index is 0 and the cents index
                        // is 3. The "$" is raised, the "." is removed to give "$1999", and indices
                        // 3 to 5 ("99") are raised.
                        if (dollarStartIndex >= 0) {
                            setSpan(
                                TopAlignSuperscriptSpan(),
                                dollarStartIndex,
                                getCurrencyDisplayName().length + dollarStartIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        // The inequality check matters for a price without a separator, such as
                        // "$20". There the last non-digit is the "$" at index 0, and this check
                        // keeps the symbol from being deleted.
                        if (centsStartIndex >= 0 && centsStartIndex != dollarStartIndex) {
                            replace(centsStartIndex, centsStartIndex + 1, "")

                            setSpan(
                                TopAlignSuperscriptSpan(),
                                centsStartIndex,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // The description keeps the unmodified price, so screen readers still hear
                        // the separator that was removed from the text.
                        dealPriceTextView.contentDescription = finalPrice
                    }.let { SpannedString(it) }
                }
            }

            // klarna group
            val shouldHideKlarnaLabel = with(FeatureFlags) { CommerceFeatureFlag.HIDE_KLARNA_LABEL_PDP.isTurnedOn() }
            dealKlarnaGroup.isVisible = !shouldHideKlarnaLabel
            // The price gets spacing below it only when the Klarna row is shown underneath.
            val bottomPadding = if (shouldHideKlarnaLabel) 0 else root.resources.getDimensionPixelOffset(R.dimen.spacing2)
            dealPriceTextView.setPadding(
                dealPriceTextView.paddingLeft,
                dealPriceTextView.paddingTop,
                dealPriceTextView.paddingRight,
                bottomPadding
            )

            // dealAppExclusiveGroup
            dealAppExclusiveGroup.isVisible = data.isAppExclusive

            // price no card & shipping time
            dealShipPriceNoCardTv.isVisible = false
            // Every row starts hidden on each bind because holders are recycled. Only the rows
            // that apply are turned on again below.
            dealShipTimeTextView.isVisible = false
            dealTimeRemainingTv.isVisible = false

            val shipTime =
                formatter.getShippingInfoText(
                    data.deal.shipsByDate,
                    data.deal.averageShipTime
                )

            // The helper only writes the text and a 16dp truck icon tinted with textColorPrimary
            // when msg is non-null. Visibility is left to the caller.
            fun setTextViewLeftIcon(msg: String?, textView: TextView) {
                if (msg != null) {
                    textView.text = msg
                    val context = textView.context

                    context.getCompoundVectorColor(
                        R.drawable.ic_truck,
                        context.getThemeColor(android.R.attr.textColorPrimary),
                        context.dp2Px(16)
                    ).apply {
                        textView.setCompoundDrawablesRelative(this, null, null, null)
                    }
                    textView.compoundDrawablePadding = textView.resources.getDimensionPixelSize(R.dimen.spacing2)
                }
            }

            dealShipTimeTextView.isVisible = shipTime != null
            setTextViewLeftIcon(shipTime, dealShipTimeTextView)

            // DAY_IN_MILLIS is 86,400,000. For example, a deal with 5 hours left shows the
            // countdown, while one with 2 days left does not.
            if (!isSneakPeek && adapter.dealTimer.millisRemaining <= DateUtils.DAY_IN_MILLIS) {
                // Only display the time remaining if the deal
                // 1. is not *the* sneak peek deal
                // 2. has time remaining under a day
                dealTimeRemainingTv.isVisible = true
                // Visibility is set before this call because updateTimeLabel only writes text into
                // a visible label.
                updateTimeLabel()
                updateCheapShippingTime()
            } else {
                updateCheapShippingTime()
            }

            // padding
            val timeRemainingIsVisible = dealTimeRemainingTv.isVisible

            // The bottom padding grows from spacing2 to spacing4 whenever any of the countdown,
            // shipping time or app-exclusive rows is showing.
            root.setPadding(
                root.paddingLeft,
                root.paddingTop,
                root.paddingRight,
                root.resources.getDimensionPixelSize(
                    if (timeRemainingIsVisible || dealShipTimeTextView.isVisible || dealAppExclusiveGroup.isVisible) {
                        R.dimen.spacing4
                    } else {
                        R.dimen.spacing2
                    }
                )
            )

            // The shipping row loses its top padding when the countdown sits directly above it.
            dealShipTimeTextView.setPadding(
                dealShipTimeTextView.paddingLeft,
                if (timeRemainingIsVisible) {
                    0
                } else {
                    root.resources.getDimensionPixelSize(R.dimen.spacing2)
                },
                dealShipTimeTextView.paddingRight,
                dealShipTimeTextView.paddingBottom
            )

            // klarna pdp
            dealKlarnaPaymentTv.text = when {
                // A sneak peek shows the generic text with no amount. Otherwise the price is split
                // into four, for example 39.96 becomes 9.99 per payment.
                isSneakPeek -> root.resources.getString(R.string.klarna_pdp_4_payments)
                else -> root.resources.getString(R.string.klarna_pdp_4_payments_of, (data.deal.price / 4.0).getPriceString())
            }

            // fav
            val count = data.deal.likeCount
            val isFavorite = data.deal.isLiked
            // toInt truncates any fractional part of the like count.
            val favCount = count.toInt()
            // The favorited state word is built into the content description so screen readers
            // announce it together with the count and title.
            val stateString = context.getString(if (isFavorite) R.string.favorited else R.string.not_favorited)

            dealFavCountView.apply {
                contentDescription = context.getString(R.string.fav_btn_content_desc, stateString, favCount, data.deal.title)
                update(favCount, isFavorite)
            }
        }
    }

    /**
     * The lint check is suppressed because the text is built by concatenation rather than from a
     * resource.
     */
    @SuppressLint("SetTextI18n")
    fun updateCheapShippingTime() = with(binding) {
        val shippingFirstItem = data.deal.shippingFirstItem
        // Free shipping is detected by an exact comparison with 0.0.
        val isFreeShipping = shippingFirstItem == 0.0
        // The formatter returns a flag together with the formatted price, and these are unpacked
        // here.
        val (isShippingLowerThanSetAmount, price) = formatter.getShippingPriceIfLowerThanSetAmount(
            shippingFirstItem,
            data.deal.isDeliveredElectronically
        )

        with(dealShipPriceNoCardTv) {
            visibility = if (isShippingLowerThanSetAmount) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The text is set even when the view is GONE, so it is already current if a later call
            // shows the row.
            text = "+ $price"
            // The selected state marks free shipping so that state-based resources can style it
            // differently.
            isSelected = isFreeShipping
        }
    }

    fun updateTimeLabel() {
        // When no adapter is attached this does nothing, so the label keeps its previous text.
        detailsAdapter?.run {
            val millis = dealTimer.millisRemaining

            with(binding) {
                // Hidden labels are skipped, so periodic refreshes cost nothing for deals whose
                // countdown is not shown.
                if (dealTimeRemainingTv.isVisible) {
                    binding.dealTimeRemainingTv.text = context.getFullTimeRemaining(millis, useTimeFormatter = true, stringRes = R.string.deal_time_remaining)
                }
            }
        }
    }

    /**
     * The listeners look up detailsAdapter at click time rather than capturing it, so they reach
     * whichever adapter the holder is attached to at that moment.
     */
    private fun DealDetailTitleBinding.init() {

        root.apply {
            // layoutParams can be null before the view is attached, and the safe call covers that
            // case.
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dealTitleTextView.isSingleLine = false
            binding.root.setBackgroundResource(context.getThemeResourceId(R.attr.selectableSurfaceItemBackground))
            isFocusable = true
            isFocusableInTouchMode = true
        }

        binding.dealFavCountView.run {
            setOnClickListener {
                detailsAdapter?.onFavoriteClick()
            }
        }

        binding.dealShareImageView.setOnClickListener {
            detailsAdapter?.dealDetailItemClick?.invoke(R.id.dealShareImageView)
        }

        val clickListener: View.OnClickListener = View.OnClickListener {
            val dialogFragment = KlarnaInfoDialogFragment()
            // The dialog is shown through the parent fragment manager of the fragment hosting this
            // view, under a fixed tag.
            dialogFragment.showAndReplace(it.findFragment<Fragment>().parentFragmentManager, "klarnaInfoDialogFragment")
        }
        binding.dealKlarnaContainer.run {
            actionText = root.context.getString(R.string.learn_more)
            setOnClickListener(clickListener)
        }

        val contrastColor = ContextCompat.getColor(root.context, R.color.app_exclusive_pink)
        // The theme-independent pink is converted to a hex code and inserted into the HTML
        // resource, which HtmlCompat then renders as styled text.
        val colorHexCode = contrastColor.getHexCode()
        val string = root.context.getString(R.string.app_exclusive_deal, colorHexCode)
        val spanned = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.dealAppExclusiveTv.text = spanned
    }

    /**
     * init runs after the property initializers above, so binding already exists when init is
     * called.
     */
    init {
        binding.init()
    }
}
