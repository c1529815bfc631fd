/*
 * Shows the heading above a carousel of associated deals as a text view.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.prirotec.android.R
import com.prirotec.android.core.deals.detail.DealDetailsAdapter

internal class CarouselTitleHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_details_carousel_tv) {

    init {
        // Screen readers treat the title as a heading and can jump between sections by it.
        ViewCompat.setAccessibilityHeading(itemView, true)
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val title = (item as DetailsListItem.AssociationsTitle).title
        (itemView as TextView).apply {
            // The same title always gives the same id across binds, and two equal titles share one
            // id.
            id = title.hashCode()
            text = title
        }
    }
}
