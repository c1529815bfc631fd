/*
 * Shows one recommended deal from an association group in a lite list item view and attaches list
 * analytics built from that group. Taps go to the adapter's deal listener with the position -1.
 */
package com.prirotec.android.core.deals.detail.holders

import com.prirotec.android.core.data.analytics.analytics
import android.view.ViewGroup
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.views.DealListItemLiteView
import com.prirotec.android.core.views.DealView

internal class DealHolder(parent: ViewGroup) : BaseHolder(
    DealListItemLiteView(parent.context, null)
) {

    init {
        (itemView as DealListItemLiteView).setOnClickListener { detailsAdapter?.dealListener?.invoke(it as DealView, -1) }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val associations = (item as DetailsListItem.AssociationsDeal).associations
        // Index of this deal within its group's list, or -1 if the list does not contain it.
        val position = associations.dealList.indexOf(item.deal)
        val group = associations.group
        // For a group named shoes this gives recommendation-shoes, which fills two of the
        // analytics arguments.
        val impressionId = "recommendation-$group"
        (itemView as DealListItemLiteView).apply {
            deal = item.deal
            // Here deal is the view's own property, set just above, so the url comes from the
            // bound deal.
            analytics = ListItemAnalytics("grid", group, null, position, associations.count, null, impressionId, deal?.url, impressionId, parentPosition = associations.position)
        }
    }
}
