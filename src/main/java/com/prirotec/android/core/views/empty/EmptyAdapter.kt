/*
 * Feeds a RecyclerView with a mixed list of header, titles, sneak-peek category images, active
 * collections, deals and view-more buttons, diffed through ListAdapter. getItemViewType maps each
 * item class to a layout id, and onCreateViewHolder uses that same id to pick the holder, so the
 * two when blocks must stay in step. onBindViewHolder fills each row and connects holder callbacks
 * to the EmptyListener, and onViewRecycled clears those callbacks again. onCurrentListChanged
 * records where the sneak-peek categories begin, and binding reads that to alternate image sides.
 */
package com.prirotec.android.core.views.empty

import com.prirotec.android.core.data.analytics.analytics
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.deals.DealAdapter
import com.prirotec.android.core.deals.explore.CollectionViewHolder
import com.prirotec.android.core.deals.sneak.holders.CategoryImageHolder
import com.prirotec.android.core.deals.sneak.holders.SneakPeekCategory
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.general.DiffCallback

/**
 * section and subSection go into each deal's analytics, with null sent as an empty string, and
 * section is also used as the list id.
 */
open class EmptyAdapter(
        open val listener: EmptyListener,
        val section: String?,
        val subSection: String?
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK), DealAdapter {
    /**
     * Adapter position of the first SneakPeekCategory, or -1 when the list has none; it is
     * recomputed on every list submission.
     */
    var sneakPeekStartPos = RecyclerView.NO_POSITION
    /**
     * Read each time a deal row binds, so a change only reaches rows that bind afterwards.
     */
    var sort: String? = null
    /**
     * The returned layout id doubles as the view type, and any other item class throws, so a new
     * item kind needs a case here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is SneakPeekCategory -> R.layout.layout_sneak_peek_category_image
            is EmptyTop -> R.layout.layout_empty_header
            is DtoActiveCollection ->  R.layout.layout_item_active_collection
            is EmptyTitle -> R.layout.layout_item_explore_title
            is Deal -> R.layout.layout_item_deal
            is EmptyMore -> R.layout.layout_item_explore_view_more
            else -> throw Exception("Item $item view type not supported")
        }
    }
    override fun onCurrentListChanged(previousList: MutableList<Any>, currentList: MutableList<Any>) {
        sneakPeekStartPos = currentList.indexOfFirst { it is SneakPeekCategory }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is CategoryImageHolder -> {
                holder.clickListener = listener::viewFeed
                // Sneak peek category images alternate sides, starting from the first category
                val gravity = if (position % 2 == sneakPeekStartPos % 2) {
                    // With sneak peeks starting at position 3, positions 3 and 5 get END and
                    // position 4 gets START.
                    Gravity.END
                } else {
                    Gravity.START
                }
                holder.bind(item as SneakPeekCategory, gravity)
            }
            is CollectionViewHolder -> {
                holder.collectionClick = listener::viewCollection
                holder.collection = item as DtoActiveCollection
                holder.binding.apply {
                    collectionTitle.text = item.title
                    collectionImageView.loadImage(item.image?.url)
                }
            }
            is EmptyTitleHolder -> {
                val emptyTitle = item as EmptyTitle
                holder.itemView.let {
                    val textView = it as TextView
                    textView.setText(emptyTitle.stringId)
                    // Padding is set in both branches because the TextView may be reused from a
                    // category title; category titles get spacing2 at the bottom and other titles
                    // get none.
                    textView.updatePadding(bottom = if (emptyTitle.isCategoryTitle) textView.resources.getDimensionPixelSize(R.dimen.spacing2) else 0)
                }
            }
            is EmptyDealHolder -> {
                holder.dealListener = listener::viewDealDetails
                item as Deal
                holder.dealView.apply {
                    deal = item
                    showTitle = true
                    val listItemAnalytics = if (item is Deal) {
                        // Position and count only count deals: in [header, title, dealA, dealB],
                        // dealB reports position 1 and count 2. The whole list is filtered on each
                        // deal bind.
                        val listDeals = currentList.filterIsInstance<Deal>()
                        val listIndex = listDeals.indexOf(item)
                        ListItemAnalytics(section = section.orEmpty(),
                                subsection = subSection.orEmpty(),
                                sort = sort,
                                position = listIndex,
                                count = listDeals.size,
                                listId = section)
                    } else null
                    analytics = listItemAnalytics
                }
            }
            is ViewMoreHolder -> {
                // Liked items open favorites, and all other items open the feed named by their
                // feedCode.
                holder.moreListener = { if (it.isLiked) listener.viewFavorites() else listener.viewFeed(it.feedCode) }
                item as EmptyMore
                holder.data = item
                holder.binding.apply {
                    exploreViewMore.setText(item.btnResId)
                }
            }
            is TopEmptyHolder -> {
                holder.handleTopExtra = listener::handleTopExtra
                item as EmptyTop
                holder.binding.apply {
                    // An iconRes of 0 means no icon, so the view is hidden instead of loading
                    // resource 0.
                    emptyTopIcon.isVisible = item.iconRes != 0
                    if (item.iconRes != 0) emptyTopIcon.setImageResource(item.iconRes)
                    emptyTopTitle.setText(item.titleRes)
                    emptyTopDesc.setText(item.descriptionRes)
                    // A null buttonTxtRes hides the extra button and leaves its text unchanged.
                    topExtraBtn.isVisible = item.buttonTxtRes != null
                    item.buttonTxtRes?.let { topExtraBtn.setText(it) }
                    if (topExtraBtn.context.isTablet()) {
                        // On tablets the button takes the width of its content rather than the
                        // width set in the layout.
                        topExtraBtn.layoutParams = (topExtraBtn.layoutParams as ViewGroup.LayoutParams).apply { width = WRAP_CONTENT }
                    }
                }
            }
        }
    }
    /**
     * Recycled holders drop their listener references, and onBindViewHolder assigns them again
     * before the holder is reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is CategoryImageHolder -> { holder.clickListener = null }
            is CollectionViewHolder -> { holder.collectionClick = { } }
            is EmptyDealHolder -> { holder.dealListener = { } }
            is ViewMoreHolder -> { holder.moreListener = { } }
            is TopEmptyHolder -> { holder.handleTopExtra = { } }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch matches a layout id from getItemViewType, and the explore title layout falls
        // through to the else branch.
        return when (viewType) {
            R.layout.layout_empty_header -> {
                TopEmptyHolder(parent)
            }
            R.layout.layout_sneak_peek_category_image -> {
                CategoryImageHolder(parent)
            }
            R.layout.layout_item_active_collection -> {
                CollectionViewHolder(parent)
            }
            R.layout.layout_item_deal -> {
                EmptyDealHolder(parent)
            }
            R.layout.layout_item_explore_view_more -> {
                ViewMoreHolder(parent)
            }
            else -> EmptyTitleHolder(parent)
        }
    }
    /**
     * Deal image positions are not tracked by this adapter, so this does nothing.
     */
    override fun setDealImagePos(pos: Int, deltaPatchId: Long?) = Unit
    companion object {
        /**
         * Sneak peek categories match by feedCode and deals match by dealId, so changed content
         * keeps the same row. Other pairs use DiffCallback's default check.
         */
        val DIFF_CALLBACK = object : DiffCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    oldItem is SneakPeekCategory && newItem is SneakPeekCategory -> oldItem.feedCode == newItem.feedCode
                    oldItem is Deal && newItem is Deal -> oldItem.dealId == newItem.dealId
                    else -> super.areItemsTheSame(oldItem, newItem)
                }
            }
        }
    }
}
