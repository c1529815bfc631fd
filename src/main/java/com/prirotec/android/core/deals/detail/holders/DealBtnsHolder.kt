/*
 * Binds a deal's buy-now button and quantity picker and forwards clicks on both to the adapter's
 * item click callback. The shown quantity comes from the adapter's saved state bundle. The button
 * text and enabled states follow whether the deal is inactive and whether the adapter reports a
 * variant in the bag.
 */
package com.prirotec.android.core.deals.detail.holders

import com.prirotec.android.ui.isDealInActive
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailsBtnsBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter

internal class DealBtnsHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_details_btns) {

    val binding: LayoutDealDetailsBtnsBinding = LayoutDealDetailsBtnsBinding.bind(itemView)

    init {
        // An Int tag on the clicked view takes precedence over its id
        val clickListener = View.OnClickListener {
            detailsAdapter?.dealDetailItemClick?.invoke(it.getTag() as? Int ?: it.id)
        }
        binding.dealBuyNowButton.setOnClickListener(clickListener)
        binding.dealQuantityPicker.setOnClickListener(clickListener)
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val deal = (item as DetailsListItem.Buttons).deal
        val inactive = deal.isDealInActive()
        // Falls back to 1 when no quantity has been saved yet.
        val dealCartQuantity = adapter.savedState.getInt("dealCartQuantity", 1)
        val isMenuLoading = adapter.isVariantInBag
        binding.dealQuantityPicker.text = dealCartQuantity.toString()
        binding.dealQuantityPicker.isEnabled = true

        // An active deal shows buy now, and an inactive one shows sold out if it is sold out,
        // otherwise expired.
        val textRes = when {
            !inactive -> R.string.deal_detail_buy_now
            deal.isSoldOut -> R.string.deal_detail_sold_out
            else -> R.string.deal_detail_expired
        }

        binding.dealBuyNowButton.apply {
            setText(textRes)
            isEnabled = !inactive
            // isEnabled was just set to !inactive, so the picker is visible only for active deals.
            binding.dealQuantityPicker.isVisible = isEnabled && !inactive
        }

        // Runs last, so while the adapter reports a variant in the bag the picker is disabled even
        // though it was enabled above.
        binding.dealQuantityPicker.isEnabled = !isMenuLoading
    }
}
