/*
 * Binds a Deal to the compact card. Setting deal fills the title, sponsored label, prices, image
 * and content description, or clears the card through recycle when the deal is null. The carousel
 * parts of DealListView are inert here: there is no pager, update and the time-remaining refresh
 * do nothing, and currentImage is only stored.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.databinding.LayoutItemDealBinding
import com.prirotec.android.core.utils.ext.setDealTitle
import com.prirotec.android.kotlinx.priceString

/**
 * The small deal card of carousels and grids: one image, the title, the price and the retail
 * price. A click reports the card with position -1.
 */
class DealListItemLiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), DealListView {

    /**
     * Inflated straight into this frame.
     */
    val binding = LayoutItemDealBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * recycle nulls it, so a card set to a null deal reports no clicks until a listener is set
     * again.
     */
    override var clickListener: ((DealListView, Int) -> Unit)? = null

    /** Whether the title line shows; the title is always read out by screen readers. */
    var showTitle: Boolean = true
        set(value) {
            field = value
            // Changes visibility only; contentDescription still comes from the title text.
            binding.dealTitle.isVisible = value
        }

    override var deal: Deal? = null
        set(value) {
            field = value
            // The deal id goes in the tag; a null deal clears it.
            tag = value?.dealId
            // A card with no deal can be neither clicked nor focused.
            isClickable = value != null
            isFocusable = value != null
            if (value == null) {
                recycle()
                return
            }
            setDealTitle(binding.dealTitle, value)
            // Copies the text set just above, so it must run after setDealTitle.
            contentDescription = binding.dealTitle.text
            binding.dealSponsoredTv.isVisible = value.sponsoredPosition != null
            // A sneak peek hides both prices, though their texts are still set below.
            binding.dealPriceTextView.isVisible = !value.isSneakPeek()
            binding.dealRetailTextView.isVisible = !value.isSneakPeek()
            binding.dealPriceTextView.text = value.price.priceString
            binding.dealRetailTextView.text = value.retail.priceString
            binding.dealImageView.load(value.mainImageUrl)
            // Called as soon as the load is requested, not when it finishes, always with index 0.
            imageLoadedListener?.invoke(binding.dealImageView, 0)
        }

    override var showEnded: Boolean = false
    override var showTimeRemaining: Boolean = false
    override var sneakPeekAsTomorrow: Boolean = false
    override var currentImage: Int = 0
    override var imageLoadedListener: ((View, Int) -> Unit)? = null

    override val currentImageView: ImageView get() = binding.dealImageView
    override val imageRecyclerView: RecyclerView? get() = null
    /**
     * Reads whatever name the image view already has; this class does not set one.
     */
    override val imageTransitionName: String? get() = binding.dealImageView.transitionName

    init {
        // -1 because the card has no image index to report.
        setOnClickListener { clickListener?.invoke(this, -1) }
    }

    /**
     * False when no deal is set.
     */
    override fun isDealFavorite(): Boolean = deal?.isLiked ?: false

    /**
     * Clears the click listener, image and texts; the sponsored label, tag and visibilities stay
     * as they were.
     */
    override fun recycle() {
        clickListener = null
        binding.dealImageView.setImageDrawable(null)
        binding.dealTitle.text = null
        binding.dealPriceTextView.text = null
        binding.dealRetailTextView.text = null
    }

    override fun update(animate: Boolean) = Unit

    override fun updateDealTimeRemaining() = Unit
}
