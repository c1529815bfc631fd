/*
 * Gives each row of the sneak peek grid either one column or the whole row, based on the view type
 * the attached adapter reports for that position.
 */
package com.prirotec.android.core.deals.sneak

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R

class SneakPeekSpanLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // With no adapter attached the type is 0, which falls to the full-row case.
        val viewType: Int = recyclerView.adapter?.getItemViewType(position) ?: 0
        // Category images and deal items take a single column, everything else the full row.
        return when (viewType) {
            R.layout.layout_sneak_peek_category_image -> 1
            R.layout.layout_hidden_deal_item,
            R.layout.layout_jane_ad,
            R.layout.layout_deal_list_item -> 1
            else -> (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        }
    }
}
