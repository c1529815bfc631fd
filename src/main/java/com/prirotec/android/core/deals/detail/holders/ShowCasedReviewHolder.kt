/*
 * Binds the showcased review card: the overall average and total count, then one review's stars,
 * first name, date and body. A tap on the card or on its view-all button calls the adapter's
 * review callback with null.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailShowcaseReviewBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.kotlinx.getWithSeparators
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

internal class ShowCasedReviewHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_detail_showcase_review) {

    val binding: LayoutDealDetailShowcaseReviewBinding = LayoutDealDetailShowcaseReviewBinding.bind(itemView)

    init {
        itemView.setOnClickListener { detailsAdapter?.reviewItemClick?.invoke(null) }
        itemView.findViewById<View>(R.id.showCasedReviewViewAllBtn).setOnClickListener { detailsAdapter?.reviewItemClick?.invoke(null) }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val showCased = item as DetailsListItem.ShowCasedReview
        val metrics = showCased.metrics
        val review = showCased.review
        // A missing average shows as zero stars and 0.0. The text keeps one decimal in the default
        // locale, so 4.26 shows as 4.3.
        val avg = metrics.reviewsAverageRating ?: 0f
        binding.showCasedStatsRating.rating = avg
        binding.showCasedStatsAvgTxt.text = String.format("%.1f", avg)
        binding.showCasedStatsCountTxt.text =
            itemView.context.getString(R.string.seller_review_summary_count, metrics.reviewsTotalCount.getWithSeparators())
        binding.showCasedReviewRating.rating = review.rating.toFloat()
        binding.showCasedReviewNameTxt.text = review.customerFirstName
        // The instant becomes a medium-length date in the device's time zone. A null date leaves
        // the text empty.
        binding.showCasedReviewDateTxt.text = review.createdDate?.atZone(ZoneId.systemDefault())
            ?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        binding.showCasedReviewBodyTxt.text = review.body
        // Only an explicit true shows the badge; false and null both hide it.
        binding.showCasedYellowRecommendBtn.isVisible = review.customerRecommendsProduct == true
    }
}
