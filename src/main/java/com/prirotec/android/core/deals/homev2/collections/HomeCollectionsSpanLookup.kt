/*
 * Picks the number of grid columns from the device size class and orientation. Category tiles take
 * one column, and every other row spans the full width.
 */
package com.prirotec.android.core.deals.homev2.collections

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.isTabletExtraLarge

class HomeCollectionsSpanLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Fixed when the object is built. Extra-large tablets get 4 columns in portrait and 5 in
     * landscape, other tablets get 5 or 6, and phones get 3. The extra-large check runs before the
     * tablet check.
     */
    internal val spanCount: Int = if (recyclerView.context.isTabletExtraLarge()) {
        if (recyclerView.context.isInPortrait()) 4 else 5
    } else {
        if (recyclerView.context.isTablet()) {
            if (recyclerView.context.isInPortrait()) 5 else 6
        } else {
            3
        }
    }

    override fun getSpanSize(position: Int): Int {
        // With no adapter attached, every position spans the whole row.
        val adapter = recyclerView.adapter ?: return spanCount
        return when (adapter.getItemViewType(position)) {
            R.layout.layout_navigation_image_item -> 1
            else -> spanCount
        }
    }
}
