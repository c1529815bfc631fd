/*
 * Drives a deal detail screen as one mixed RecyclerView list: each DetailsListItem is mapped to a
 * layout id that serves as view type, and that id picks the BaseHolder that binds the item,
 * receiving this adapter as context. Holders and the host reach shared data through the adapter:
 * the viewModel, the callback properties the host assigns, and the savedState Bundle holding image
 * position, cart quantity and holder state, which is also handed to a SavedStateRegistry. Partial
 * refreshes go through updateSection, which finds the item and notifies it with a payload that the
 * three-argument onBindViewHolder applies instead of a full rebind. A lifecycle countdown timer
 * refreshes the title each tick and, at zero, refreshes the buttons and drops trait rows.
 */
package com.prirotec.android.core.deals.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.DealCampaign
import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealTraitOption
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.deals.detail.holders.BaseHolder
import com.prirotec.android.core.deals.detail.holders.CampaignHolder
import com.prirotec.android.core.deals.detail.holders.CarouselTitleHolder
import com.prirotec.android.core.deals.detail.holders.DealBtnsHolder
import com.prirotec.android.core.deals.detail.holders.DealHolder
import com.prirotec.android.core.deals.detail.holders.DealThumbnailsHolder
import com.prirotec.android.core.deals.detail.holders.DealTitleHolder
import com.prirotec.android.core.deals.detail.holders.DealTraitHolder
import com.prirotec.android.core.deals.detail.holders.DetailsListItem
import com.prirotec.android.core.deals.detail.holders.ErrorHolder
import com.prirotec.android.core.deals.detail.holders.ExtrasHolder
import com.prirotec.android.core.deals.detail.holders.FitDetailsHolder
import com.prirotec.android.core.deals.detail.holders.ImageCarouselHolder
import com.prirotec.android.core.deals.detail.holders.ProductInfoHolder
import com.prirotec.android.core.deals.detail.holders.ProductTimeHolder
import com.prirotec.android.core.deals.detail.holders.ReviewStatsHolder
import com.prirotec.android.core.deals.detail.holders.SellerProfileHolder
import com.prirotec.android.core.deals.detail.holders.ShowCasedReviewHolder
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.favorite.FavoriteRequest
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.OptionSelectionView
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.showKeyBoard
import com.prirotec.android.ui.general.DiffCallback
import timber.log.Timber

/**
 * Constructor values are public so anything holding the adapter, including holders that get it in
 * bind, can read them.
 */
class DealDetailsAdapter(
    val viewModel: DealsCommonViewModel,
    val carouselWidth: Int,
    val isAppExclusive: Boolean
) : ListAdapter<DetailsListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), SavedStateRegistry.SavedStateProvider {

    /**
     * Refreshes the title on every tick; once the time runs out the buttons are refreshed
     * and the trait items are removed.
     */
    val dealTimer = CountDownLifecycleTimer { timeLeft ->
        updateSection(R.layout.deal_detail_title, "dealCartQuantity")
        // Zero is the final tick; the refreshes below run once when the countdown ends.
        if (timeLeft == 0L) {
            updateSection(R.layout.layout_deal_details_btns, null)
            // currentList is read-only, so a mutable copy is edited and resubmitted; the diff then
            // animates the trait rows away.
            val newList = currentList.toMutableList()
            newList.removeIf {
                // Exact class comparison, so only items whose runtime class is Trait itself are
                // removed.
                it.javaClass == DetailsListItem.Trait::class.java
            }
            submitList(newList)
        }
        // The host listener is called after the adapter updates, on every tick including zero.
        timerTickListener(timeLeft)
    }

    /**
     * Host-assigned callbacks default to no-ops so holders can invoke them before the host sets
     * them.
     */
    var timerTickListener: (timePassed: Long) -> Unit = {}
    /**
     * Set on attach and cleared on detach; while null, updateSection notifies without deferring
     * and saveState returns the bundle unchanged.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Read only by onFavoriteClick here; while null, or when it has no deal, a favorite click does
     * nothing.
     */
    var dealData: DealDetail? = null

    /**
     * Only read when a "dealInBagPayload" payload arrives, so changing it needs a matching
     * updateSection to show.
     */
    var isVariantInBag: Boolean = false


    /**
     * One Bundle shared by all holders; image position and cart quantity are read from it here,
     * and holders write into it on detach and in saveState.
     */
    val savedState: Bundle = Bundle()

    var pageScrollStateChange: (Int) -> Unit = {}

    var dealDetailItemClick: (position: Int) -> Unit = {}

    var campaignClick: (DealCampaign) -> Unit = {}

    var imageFullScreenClick: (DetailsListItem.Images, Int, Float?, View) -> Unit = { _, _, _, _ ->}

    var dealListener: (DealView, Int) -> Unit = { _,_ -> }
    var reviewItemClick: (ReviewFilterType?) -> Unit = {}

    var onTryAgainClick: () -> Unit = {}

    var traitClick: (DealTrait, DealTraitOption?) -> Unit = {_, _ ->}
    var updateTrait: (DtoSelectedOption) -> Unit  = {}

    /**
     * Returning null means no option is known as selected for that trait id.
     */
    var getSelectedTrait: (Long) -> DtoSelectedOption? = { _ -> null }

    var resumeAnimation: () -> Unit = {}

    val spanLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // associated deals take a single column, everything else spans the whole row
            return when (getItemViewType(position)) {
                // With three spans on tablets and two on phones, associated deals lay out three or
                // two per row.
                R.layout.layout_item_deal -> 1
                else -> (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            }
        }
    }

    /**
     * Reads the current image position from the saved state.
     */
    fun getImagePosition(): Int {
        return savedState.getInt("dealImagePosition", 0)
    }

    /**
     * View type is the layout id of the item's holder.
     */
    override fun getItemViewType(position: Int): Int {

        // getOrNull turns an out-of-range position into the else branch instead of throwing.
        return when (val next = currentList.getOrNull(position)) {

            is DetailsListItem.AssociationsDeal -> R.layout.layout_item_deal

            is DetailsListItem.AssociationsTitle -> R.layout.layout_deal_details_carousel_tv

            is DetailsListItem.Campaign -> R.layout.layout_deal_details_campaign

            is DetailsListItem.ShowCasedReview -> R.layout.layout_deal_detail_showcase_review

            is DetailsListItem.ReviewStats -> R.layout.layout_product_review_stats_list_item

            is DetailsListItem.Extras -> R.layout.layout_deal_details_fav

            is DetailsListItem.Trait -> R.layout.layout_option_selection_view

            is DetailsListItem.Error -> R.layout.layout_item_error

            is DetailsListItem.Title -> R.layout.deal_detail_title

            is DetailsListItem.Images -> R.layout.layout_deal_detail_carousel

            is DetailsListItem.Thumbnails -> R.layout.layout_image_thumbnails

            is DetailsListItem.Buttons -> R.layout.layout_deal_details_btns

            is DetailsListItem.FitDetails -> R.layout.layout_deal_details_prod_desc

            is DetailsListItem.ProductRemaining -> R.layout.layout_deal_details_time_remaining

            is DetailsListItem.SellerProfile -> R.layout.layout_deal_detail_seller

            is DetailsListItem.ProductInfo -> R.layout.layout_deal_detail_info

            else -> super.getItemViewType(position)

        }
    }

    /**
     * Layout id constants double as view types, so getItemViewType and onCreateViewHolder must
     * list the same ids.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        val ctx = recyclerView.context
        // Only a GridLayoutManager gets span settings; with another manager the span lookup is
        // never installed.
        val gm = this.recyclerView?.layoutManager as? GridLayoutManager
        if (ctx != null && gm != null) {
            gm.spanCount = if (ctx.isTablet()) { 3 } else { 2 }
            gm.spanSizeLookup = spanLookup
        }

    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Dropping the reference stops updateSection and onTraitClick from posting to a list this
        // adapter no longer feeds.
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("DealDetailTest - inflating new view: $viewType")
        // layout_item_error and the default type from getItemViewType have no branch here, so both
        // fall to ErrorHolder.
        return when (viewType) {
            R.layout.layout_deal_detail_seller -> {
                SellerProfileHolder(parent)
            }
            R.layout.layout_deal_detail_carousel -> {
                ImageCarouselHolder(parent)
            }
            R.layout.deal_detail_title -> {
                DealTitleHolder(parent)
            }
            R.layout.layout_image_thumbnails -> {
                DealThumbnailsHolder(parent)
            }
            R.layout.layout_deal_details_btns -> {
                DealBtnsHolder(parent)
            }
            R.layout.layout_deal_details_prod_desc -> {
                FitDetailsHolder(parent)
            }

            R.layout.layout_deal_detail_info -> {
                ProductInfoHolder(parent)
            }

            R.layout.layout_product_review_stats_list_item -> {
                ReviewStatsHolder(parent)
            }

            R.layout.layout_deal_details_carousel_tv -> {
                CarouselTitleHolder(parent)
            }
            R.layout.layout_deal_details_fav -> {
                ExtrasHolder(parent)
            }
            R.layout.layout_deal_details_campaign -> {
                CampaignHolder(parent)
            }
            R.layout.layout_item_deal -> {
                DealHolder(parent)
            }
            R.layout.layout_option_selection_view -> {
                DealTraitHolder(parent)
            }
            R.layout.layout_deal_details_time_remaining -> {
                ProductTimeHolder(parent)
            }

            R.layout.layout_deal_detail_showcase_review -> {
                ShowCasedReviewHolder(parent)
            }

            else -> {
                ErrorHolder(parent)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if a holder is not a BaseHolder; all binding is delegated to the holder
        // with this adapter.
        val holder = holder as BaseHolder
        val next = currentList[position]

        holder.bind(this, next)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val holder = holder as BaseHolder

        // No payload means a full rebind, the same as the two-argument overload.
        if (payloads.isEmpty()) {
            val next = currentList[position]
            holder.bind(this, next)
        } else {

            if (holder is DealBtnsHolder && payloads.contains("dealCartQuantity")) {
                // Defaults to 1 when no quantity has been saved yet.
                val quantity = savedState.getInt("dealCartQuantity", 1)
                holder.binding.dealQuantityPicker.setText("$quantity")
            }

            if (holder is DealBtnsHolder && payloads.contains("dealInBagPayload")) {
                //Disables the quantity picker when the variant is already in the bag
                holder.binding.dealQuantityPicker.isEnabled = !isVariantInBag
            }

            // The carousel is repositioned for any non-empty payload; animation comes from an
            // ImagePayload if present and defaults to true.
            if (holder is ImageCarouselHolder) {
                val savedPayload = payloads.firstOrNull {
                    it is ImagePayload && it.section == "dealImagePosition"
                } as? ImagePayload
                holder.binding.dealImageCarousel.setCurrentItem(
                    getImagePosition(),
                    savedPayload?.animate ?: true
                )
            }

            if (holder is DealThumbnailsHolder && payloads.contains("dealThumbPayload")) {
                val position = getImagePosition()
                // The cast assumes the thumbnail list is driven by a HorizontalImageAdapter;
                // setting currentSelected moves the highlight.
                val adapter = holder.binding.imageThumbHorizontalList.adapter as HorizontalImageAdapter
                adapter.currentSelected = position
            }

            // The countdown timer sends this payload each tick to the title row, so only its time
            // label is redrawn.
            if (holder is DealTitleHolder && payloads.contains("dealCartQuantity")) {
                holder.updateTimeLabel()
            }

        }

    }

    /**
     * Stores the state of all attached, bound view holders
     */
    override fun saveState(): Bundle {
        // While detached there are no children to read, so the bundle as last filled by detach
        // callbacks is returned.
        val rv = recyclerView ?: return savedState
        rv.children.forEach {
            val holder = rv.getChildViewHolder(it) as? BaseHolder
            // Holders with NO_POSITION are being removed or not yet bound, so their state is
            // skipped.
            if (holder != null && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                holder.saveState(savedState)
            }
        }

        // The same Bundle instance is returned every time, not a copy.
        return savedState
    }

    /**
     * Saves the new image position and refreshes the carousel and the thumbnails;
     * a non-null section limits the refresh to that one.
     */
    fun setImagePosition(animate: Boolean = false, position: Int, section: String? = null) {
        // Early return avoids redundant notifies: if position 2 is already stored, calling with 2
        // changes nothing, whatever the section.
        if (position == getImagePosition()) {
            return
        }


        // Stored before notifying because both payload binds read it back through
        // getImagePosition.
        savedState.putInt("dealImagePosition", position)

        // A section matching neither key still stores the position but refreshes nothing.
        if (section == null || section == "dealImagePosition") {
            updateSection(R.layout.layout_deal_detail_carousel, ImagePayload(animate))
        }

        if (section == null || section == "dealThumbPayload") {
            updateSection(R.layout.layout_image_thumbnails, "dealThumbPayload")
        }

    }

    /**
     * Notifies the item matching the given layout id that it changed, with the given payload
     */
    fun updateSection(type: Int, payload: Any?) {
        // Only the first item of the type is matched; types without a branch, such as Trait or
        // Campaign, give -1.
        var index = currentList.indexOfFirst {
            when (type) {
                R.layout.layout_deal_details_fav -> it is DetailsListItem.Extras
                R.layout.deal_detail_title -> it is DetailsListItem.Title
                R.layout.layout_deal_details_btns -> it is DetailsListItem.Buttons
                R.layout.layout_deal_details_time_remaining -> it is DetailsListItem.ProductRemaining
                R.layout.layout_image_thumbnails -> it is DetailsListItem.Thumbnails
                R.layout.layout_deal_detail_carousel -> it is DetailsListItem.Images
                R.layout.layout_deal_detail_seller -> it is DetailsListItem.SellerProfile
                R.layout.layout_product_review_stats_list_item -> it is DetailsListItem.ReviewStats
                R.layout.layout_deal_detail_info -> it is DetailsListItem.ProductInfo
                R.layout.layout_deal_details_prod_desc -> it is DetailsListItem.FitDetails
                R.layout.layout_deal_detail_showcase_review -> it is DetailsListItem.ShowCasedReview
                else -> false
            }
        }

        if (index == -1) {
            return
        }

        // changes can't be notified during a layout pass, so defer them until it is done
        if (recyclerView?.isComputingLayout == true) {
            // The index is computed now and used when the posted block runs.
            recyclerView?.post {
                notifyItemChanged(index, payload)
            }
        } else {
            notifyItemChanged(index, payload)
        }
    }

    /**
     * Focuses the text input of the given trait and marks it as required when it isn't optional.
     */
    fun onTraitClick(traitId: Long) {
        // Posting lets a pending layout finish first; only attached children are searched, so a
        // trait row scrolled off screen gets no focus or error.
        recyclerView?.run {
            post {
                val traitView = children.firstOrNull {
                    it is OptionSelectionView && it.trait?.traitId == traitId && it.trait?.isTextInput == true
                } as? OptionSelectionView
                if (traitView != null) {
                    if (traitView.trait?.isOptional == false) {
                        traitView.setError(traitView.context.getString(R.string.required_option))
                    }
                    traitView.editText?.showKeyBoard()
                }
            }
        }
    }

    /**
     * Saving on detach lets a holder scrolled off screen restore its state from the shared bundle
     * when rebound.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val holder = holder as BaseHolder
        holder.saveState(savedState)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val holder = holder as BaseHolder
        // The holder gets the adapter so it can undo whatever it set up during bind.
        holder.recycle(this)
    }

    /**
     * The default section matches the filter in onBindViewHolder, so ImagePayload(animate) is
     * always picked up by the carousel.
     */
    data class ImagePayload(val section: String, val animate: Boolean) {
        constructor(animate: Boolean) : this("dealImagePosition", animate)
    }

    /**
     * Requests the opposite of the deal's current like state: a liked deal sends false. The local
     * deal is not changed here; the result depends on viewModel.favorite.
     */
    fun onFavoriteClick() {
        dealData?.deal?.let { deal ->
            val fav = !deal.isLiked

            // Both analytics fields are "deal-detail", tagging the event as coming from this
            // screen.
            val analytics = ListItemAnalytics("deal-detail", "deal-detail")
            val dealAnalytics = DealFavoriteEvent(deal, fav, analytics)

            val favRequest = FavoriteRequest(deal, fav, dealAnalytics)
            viewModel.favorite(favRequest)
        }
    }

    companion object {
        /**
         * Each branch below computes whether the pair is a different item, and the result is
         * inverted at the end. Images, thumbnails, title, buttons and associated deals match by
         * deal id, traits by trait and deal id, campaigns by deal id and name. For example, two
         * Title items with deal id 5 give false and so count as the same item.
         */
        val DIFF_CALLBACK: DiffCallback<DetailsListItem> = object : DiffCallback<DetailsListItem>() {
            override fun areItemsTheSame(oldItem: DetailsListItem, newItem: DetailsListItem): Boolean {
                val areSame = if (oldItem is DetailsListItem.Images && newItem is DetailsListItem.Images) {
                    oldItem.dealId != newItem.dealId
                } else if (oldItem is DetailsListItem.Thumbnails && newItem is DetailsListItem.Thumbnails) {
                    oldItem.dealId != newItem.dealId
                } else if (oldItem is DetailsListItem.Title && newItem is DetailsListItem.Title) {
                    oldItem.deal.dealId != newItem.deal.dealId
                } else if (oldItem is DetailsListItem.Trait && newItem is DetailsListItem.Trait) {
                    oldItem.trait.traitId != newItem.trait.traitId || oldItem.trait.dealId != newItem.trait.dealId
                } else if (oldItem is DetailsListItem.Buttons && newItem is DetailsListItem.Buttons) {
                    oldItem.deal.dealId != newItem.deal.dealId
                } else if (oldItem is DetailsListItem.Campaign && newItem is DetailsListItem.Campaign) {
                    oldItem.data.dealId != newItem.data.dealId || oldItem.data.name != newItem.data.name
                } else if (oldItem is DetailsListItem.SellerProfile && newItem is DetailsListItem.SellerProfile) {
                    // The seller branch returns equality directly, skipping the inversion below.
                    return oldItem.sellerName == newItem.sellerName
                } else if (oldItem is DetailsListItem.AssociationsDeal && newItem is DetailsListItem.AssociationsDeal) {
                    oldItem.deal.dealId != newItem.deal.dealId
                } else {
                    // For any other pair, items of the same class count as the same item, so
                    // single sections like Extras keep their identity across lists.
                    oldItem.javaClass != newItem.javaClass
                }

                return !areSame
            }
        }
    }


}
