/*
 * Connects the offline banner to a generic item-view adapter for KusOfflineBannerItem models. The
 * layout resource id is used as the view type, view holders come from the holder's factory, and
 * binding is passed on to the holder.
 */
package com.dranebex.ui.ui.customviews

import android.view.ViewGroup

import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

internal class KusOfflineBannerView  : KusItemView<KusOfflineBannerItem, KusOfflineBannerItemViewHolder>(KusOfflineBannerItem::class.java) {
    override fun getFeedItemType(): Int {
        return R.layout.kus_view_offline_banner
    }

    override fun createViewHolder(parent: ViewGroup): KusOfflineBannerItemViewHolder {
        return KusOfflineBannerItemViewHolder.from(parent)
    }

    override fun bindViewHolder(model: KusOfflineBannerItem, viewHolder: KusOfflineBannerItemViewHolder) {
        viewHolder.bind(model)
    }

    override fun areContentsTheSame(oldItem: KusOfflineBannerItem, newItem: KusOfflineBannerItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Two items count as the same row when their show flags match; their contents are compared
     * with equals.
     */
    override fun areItemsTheSame(oldItem: KusOfflineBannerItem, newItem: KusOfflineBannerItem): Boolean {
        return oldItem.show == newItem.show
    }
}
