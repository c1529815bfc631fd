/*
 * Gives the collections list a sticky header by finding, for any row, the nearest
 * CollectionsHeader at or above it in the ConcatAdapter. When the floating header is bound to a
 * section, that section's header row in the list is made invisible and the previously tracked
 * header row is made visible again, so the title does not show twice. currentHeaderPosition
 * carries the tracked position from one bind to the next.
 */
package com.prirotec.android.core.deals.homev2.collections

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.kotlinx.peekItem
import com.prirotec.android.ui.views.StickyHeaderDelegate

class HomeCollectionsHeaderDelegate(
    private val adapter: ConcatAdapter,
    private val recyclerView: RecyclerView
) : StickyHeaderDelegate {

    /**
     * -1 means no header row has been hidden yet.
     */
    private var currentHeaderPosition = -1

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Walks upward from itemPosition. For example, with headers at 0 and 7, item 12 maps to 7
        // and item 5 maps to 0. With no header at or above the row, the result is NO_POSITION.
        for (position in itemPosition downTo 0) {
            val item = adapter.peekItem(position)
            if (item is HomeCollectionsListItem.CollectionsHeader) {
                return position
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HomeCollectionsAdapter.HeaderViewHolder {
        return HomeCollectionsAdapter.HeaderViewHolder(parent)
    }

    override fun onBindHeaderViewHolder(
        vh: RecyclerView.ViewHolder,
        headerPosition: Int) {
        val viewHolder = vh as HomeCollectionsAdapter.HeaderViewHolder

        // A position that is not a header returns early and leaves currentHeaderPosition
        // unchanged.
        val headerInfo = adapter.peekItem(headerPosition) as? HomeCollectionsListItem.CollectionsHeader ?: return
        viewHolder.bind(headerInfo)
        (recyclerView.findViewHolderForAdapterPosition(headerPosition) as? HomeCollectionsAdapter.HeaderViewHolder)?.itemView?.visibility =
            View.INVISIBLE
        (recyclerView.findViewHolderForAdapterPosition(currentHeaderPosition) as? HomeCollectionsAdapter.HeaderViewHolder)?.itemView?.visibility =
            View.VISIBLE

        currentHeaderPosition = headerPosition
    }
}
