/*
 * Shows a horizontal carousel of deals for one cart recommendation group, with a large or a
 * compact card per deal depending on the group's bigVariant flag. When attached, the adapter reads
 * the peek sizes, spacing and the parent width, and onBindViewHolder uses them through
 * getItemWidth to size each card. Binding also tags each item with carousel analytics and forwards
 * the click listener. ListAdapter diffs submitted lists with DIFF_CALLBACK, so associationsGroup
 * and the size fields should be set before items are bound.
 */
package com.prirotec.android.core.cart.associations

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.cart.CartListItem
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.analytics
import com.prirotec.android.core.views.DealListItemLiteView
import com.prirotec.android.core.views.DealListItemView
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.kotlinx.dp2Px

class CartDealsAdapter(
    val listener: (DealListView, Int) -> Unit
) : ListAdapter<Deal, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    var associationsGroup: CartListItem.Associations = CartListItem.Associations()
    var smallPeek = 0
    var largePeek = 0
    var itemSpacing = 0
    var parentWidth = 0

    /**
     * Large cards leave room for four spacings plus the large peek; small cards fit two per row
     * after six spacings and the small peek. With parentWidth 1080, itemSpacing 12, smallPeek 180
     * and largePeek 90 (all pixels), a small card is (1080 - 252) / 2 = 414 and a large card is
     * 1080 - 138 = 942.
     */
    fun getItemWidth(): Int =
        if (associationsGroup.bigVariant) {
            parentWidth - (itemSpacing * 4 + largePeek)
        } else {
            (parentWidth - (itemSpacing * 6 + smallPeek)) / 2
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.context.apply {
            smallPeek = this.dp2Px(60)
            largePeek = this.dp2Px(30)
            itemSpacing = resources.getDimensionPixelSize(R.dimen.card_shadow_total)
        }
        // A width of 0 means the RecyclerView has not been measured yet, so it is skipped. When a
        // new width is taken, items already bound are rebound so their widths are recomputed.
        if ((recyclerView.width > 0) && (parentWidth != recyclerView.width)) {
            parentWidth = recyclerView.width
            if (itemCount > 0) notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * The layout resource id is used as the view type. bigVariant applies to the whole adapter, so
     * every item gets the same type, and onCreateViewHolder maps it back to a holder class.
     */
    override fun getItemViewType(position: Int) =
        if (associationsGroup.bigVariant) R.layout.layout_deal_list_item else R.layout.layout_item_deal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == R.layout.layout_deal_list_item) {
        BigViewHolder(parent)
    } else {
        SmallViewHolder(parent)
    }

    /**
     * Each holder's deal view gets its own recycle() call before the holder is reused for another
     * deal.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is BigViewHolder -> holder.dealView.recycle()
            is SmallViewHolder -> holder.dealView.recycle()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, localPosition: Int) {
        val deal = getItem(localPosition)
        // The width is only written when it differs, which avoids needless layout passes. The cast
        // holds because both holders install RecyclerView.LayoutParams in their init blocks.
        if (getItemWidth() != holder.itemView.layoutParams.width)
            holder.itemView.run {
                layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                    width = getItemWidth()
                }
            }
        // The section string is used as both listId and category, and the item's position and the
        // total count go into the analytics tag.
        val section = "recommendation-" + associationsGroup.group.code
        holder.itemView.analytics = ListItemAnalytics("carousel", associationsGroup.group.code, associationsGroup.group.sort, localPosition, itemCount,
            listId = section, category = section, parentPosition = associationsGroup.group.groupPosition,
            url = "/cart")
        when (holder) {
            is BigViewHolder -> {
                holder.dealView.run {
                    this.deal = deal
                    update(false)
                    clickListener = listener
                }
            }
            is SmallViewHolder -> {
                holder.dealView.run {
                    this.deal = deal
                    update(false)
                    clickListener = listener
                }
            }
        }
    }

    class BigViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(DealListItemView(parent.context)) {
        val dealView = itemView as DealListItemView

        init {
            dealView.showTimeRemaining = true
            dealView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    class SmallViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(DealListItemLiteView(parent.context, null)) {
        val dealView = itemView as DealListItemLiteView

        init {
            dealView.showTimeRemaining = true
            dealView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    companion object {

        /**
         * Two entries count as the same deal when their dealId matches, and their contents count
         * as unchanged only when the whole Deal objects are equal.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Deal>() {
            override fun areContentsTheSame(oldItem: Deal, newItem: Deal): Boolean = oldItem == newItem
            override fun areItemsTheSame(oldItem: Deal, newItem: Deal): Boolean = oldItem.dealId == newItem.dealId
        }
    }
}
