/*
 * Binds the sold-count and savings row: the sold quantity with digit separators, and the discount
 * value followed by a percent sign.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailsTimeRemainingBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.kotlinx.getWithSeparators

internal class ProductTimeHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_details_time_remaining) {

    val binding: LayoutDealDetailsTimeRemainingBinding = LayoutDealDetailsTimeRemainingBinding.bind(itemView)

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val remaining = item as DetailsListItem.ProductRemaining
        binding.dealAmtSoldTextView.text = remaining.soldQuantity.getWithSeparators()
        // The value is printed as it comes, so 30 shows as 30%. Nothing here rounds or scales it.
        binding.dealSaveTextView.text = "${remaining.discountPrice}%"
    }
}
