/*
 * Shows a deal campaign banner as an image and forwards taps to the adapter's campaign callback
 * with the bound campaign.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import android.widget.ImageView
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.DealCampaign
import com.prirotec.android.api.services.dto.DtoDealCampaign
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.ui.ext.loadImage

internal class CampaignHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_details_campaign) {

    /**
     * Set on every bind, and the click listener reads it, so a click can only be handled after the
     * first bind.
     */
    lateinit var campaign: DealCampaign

    init {
        itemView.setOnClickListener {
            detailsAdapter?.campaignClick?.invoke(campaign)
        }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        campaign = (item as DetailsListItem.Campaign).data
        val screenDensity = itemView.resources.displayMetrics.density
        // The screen density is a scale factor, such as 2.0 on a device with twice the baseline
        // pixel density.
        val url = DtoDealCampaign.getUrlWithDensity(campaign.bannerImageUrl, screenDensity)
        (itemView as ImageView).apply {
            // Banners without a target URL are made non-clickable after the listener is set, so
            // the callback is not fired for them.
            isClickable = !campaign.url.isNullOrEmpty()
            loadImage(url, placeholderDrawable = null)
            contentDescription = campaign.name
        }
    }
}
