/*
 * Binds the fit-details row of the deal detail list: a fixed title, plus the item's features
 * joined into one markup string for the HTML text view.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailsProdDescBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter

internal class FitDetailsHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_details_prod_desc) {

    val binding: LayoutDealDetailsProdDescBinding = LayoutDealDetailsProdDescBinding.bind(itemView)

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val features = (item as DetailsListItem.FitDetails).features
        binding.dealProductDetailTitleTextView.setText(R.string.deal_detail_product_fit_details)
        // Two features A and B give <jul><jli>A</jli><jli>B</jli></jul>, and an empty list still
        // gives <jul></jul>.
        binding.dealProductDetailTextView.setHtmlFromString(
            features.joinToString("", "<jul>", "</jul>") { "<jli>${it.feature}</jli>" }
        )
    }
}
