/*
 * Shows the reviews title and the item's stats in the stats view. A tap anywhere on the row asks
 * the adapter to open reviews.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutProductReviewStatsListItemBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter

internal class ReviewStatsHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_product_review_stats_list_item) {

    val binding: LayoutProductReviewStatsListItemBinding = LayoutProductReviewStatsListItemBinding.bind(itemView)

    init {
        // The adapter is read at click time, so the tap does nothing while it or its callback is
        // null. No review is passed.
        itemView.setOnClickListener { detailsAdapter?.reviewItemClick?.invoke(null) }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val stats = (item as DetailsListItem.ReviewStats).stats
        binding.productReviewsTitle.setText(R.string.reviews)
        binding.productReviewStatsView.setStats(stats)
    }
}
