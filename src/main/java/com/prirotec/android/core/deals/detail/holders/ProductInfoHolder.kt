/*
 * Fills the product info row of the deal detail list with the description, the fine print and a
 * shipping block. Each part is hidden when it has nothing to show. The shipping text is either the
 * electronic-delivery string, or a cost line and a delivery estimate joined by a newline.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailInfoBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.priceString

internal class ProductInfoHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_detail_info) {

    val binding: LayoutDealDetailInfoBinding = LayoutDealDetailInfoBinding.bind(itemView)

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val info = item as DetailsListItem.ProductInfo
        val context = itemView.context
        // Null or blank text hides the view, and the next line still passes a non-null string
        // through orEmpty.
        binding.dealDescView.isVisible = !info.desc.isNullOrBlank()
        binding.dealDescView.setExpandableText(info.desc.orEmpty(), true)
        binding.finePrintView.isVisible = !info.finePrint.isNullOrBlank()
        binding.finePrintView.setExpandableText(info.finePrint.orEmpty(), true)
        // Sneak peeks have no shipping terms yet.
        binding.shippingView.isVisible = !info.isSneakPeek
        val shippingText = if (info.isDeliveredElectronically) {
            context.getString(R.string.deal_details_delivered_electronically)
        } else {
            val estimatedDelivery = context.getString(R.string.ship_us_only,
                ShippingDisplayFormatter(context).getShippingInfoText(info.shipsByDate, info.avgShippingTime))
            // Exact zero for both costs gives the free-shipping string. Otherwise only a zero
            // first-item cost is shown as the free word, so 0.0 and 2.5 give the costs string with
            // that word and 2.5's price string.
            val shipping = if (info.shippingFirstItem == 0.0 && info.shippingAdditionalItems == 0.0) {
                context.getString(R.string.free_shipping)
            } else {
                val firstPrice = if (info.shippingFirstItem == 0.0) context.getString(R.string.layout_checkout_free) else info.shippingFirstItem.priceString
                context.getString(R.string.deal_detail_shipping_costs, firstPrice, info.shippingAdditionalItems.priceString)
            }
            "$shipping\n$estimatedDelivery"
        }
        binding.shippingView.setExpandableText(shippingText)
    }
}
