/*
 * Adds spacing to rows of a grid. Category tiles get left and right insets split so that every
 * column has the same width. An error row at the very top gets a top inset, and some sneak-peek
 * rows get a top margin. Nothing is added unless the list uses a GridLayoutManager, and the rows
 * are matched by comparing view types with resource ids.
 */
package com.prirotec.android.core.deals.homev2.collections

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.deals.explore.ErrorViewHolder

class HomeCollectionsItemDecorator(
    private val margin: Int,
    private val errorMargin: Int
) : RecyclerView.ItemDecoration() {

    private val viewType = R.layout.layout_navigation_image_item

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State) {

        val viewHolder = parent.getChildViewHolder(view)
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        // An error holder at absolute position 0 gets errorMargin on top and no other offset.
        if (viewHolder is ErrorViewHolder && viewHolder.absoluteAdapterPosition == 0) {
            outRect.top = errorMargin
            return
        }

        when (viewHolder.itemViewType) {
            viewType -> {
                val mSpanCount = layoutManager.spanCount
                val adapterPosition = viewHolder.absoluteAdapterPosition
                var spanIndex = 0
                try {
                    // If the span lookup throws, the tile is treated as sitting in the first
                    // column.
                    spanIndex = layoutManager.spanSizeLookup.getSpanIndex(adapterPosition, mSpanCount)
                } catch (tr: Exception) {
                    spanIndex = 0
                }
                // Worked example with margin 30 and 3 columns: column 0 gets left 30 and right 10,
                // column 1 gets 20 and 20, column 2 gets 10 and 30. The outer edges get the full
                // margin and each gap between tiles adds up to 30. Integer division can drop
                // remainders.
                outRect.left = margin - spanIndex * margin / mSpanCount
                outRect.right = (spanIndex + 1) * margin / mSpanCount
            }
            R.layout.layout_sneak_peeks_countdown -> {
                outRect.top = margin
            }
            // This case matches a view type equal to a view id rather than a layout id.
            R.id.sneakPeeksCountDownBgIv -> {
                outRect.top = margin
            }
            R.layout.layout_sneak_peek_login_sign_up -> {
                outRect.top = margin
            }
        }
    }
}
