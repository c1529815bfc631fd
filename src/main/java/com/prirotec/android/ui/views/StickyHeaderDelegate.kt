/*
 * Gives the sticky header decoration the header position for an item, and creates and binds the
 * holder it draws for that header.
 */
package com.prirotec.android.ui.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.core.deals.homev2.collections.HomeCollectionsAdapter

interface StickyHeaderDelegate {
    fun getHeaderPositionForItem(itemPosition: Int): Int

    fun onCreateHeaderViewHolder(parent: ViewGroup): HomeCollectionsAdapter.HeaderViewHolder
    fun onBindHeaderViewHolder(vh: RecyclerView.ViewHolder, headerPosition: Int)
}
