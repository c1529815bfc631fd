/*
 * Binds the seller row: the name, a profile image over a background picked from the name, and a
 * rating summary. The summary gives way to a no-reviews text when the count is not positive. A tap
 * on the row passes the name view's id to the adapter's detail click callback.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailSellerBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.kotlinx.getWithSeparators
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.ext.setProfileBackground

internal class SellerProfileHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_detail_seller) {

    val binding: LayoutDealDetailSellerBinding = LayoutDealDetailSellerBinding.bind(itemView)

    init {
        itemView.setOnClickListener { detailsAdapter?.dealDetailItemClick?.invoke(R.id.dealSellerInfoTextView) }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val seller = item as DetailsListItem.SellerProfile
        binding.dealSellerInfoTextView.text = seller.sellerName
        binding.dealSellerProfileImageView.run {
            setProfileBackground(seller.sellerName)
            loadImage(seller.profileUrl, animateIn = false)
        }
        // A count of zero or less shows only the no-reviews text. The rating and count are still
        // set below but stay hidden.
        val hasReviews = seller.reviewCount > 0
        binding.sellerReviewSummaryAvgRatingBar.isVisible = hasReviews
        binding.sellerReviewSummaryCountTextView.isVisible = hasReviews
        binding.sellerReviewSummaryNoCountTextView.isVisible = !hasReviews
        binding.sellerReviewSummaryAvgRatingBar.rating = seller.avgRating
        binding.sellerReviewSummaryCountTextView.text =
            itemView.context.getString(R.string.seller_review_summary_count, seller.reviewCount.getWithSeparators())
    }
}
