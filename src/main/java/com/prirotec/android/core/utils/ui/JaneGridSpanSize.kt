/*
 * Decides how many grid columns each item takes and how many columns an empty list uses.
 * getSpanSize reads the view type from the adapter on every call. Hidden deal, ad and deal list
 * items take one column, and any other type fills the whole row.
 */
package com.prirotec.android.core.utils.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.core.deals.sneak.holders.SneakPeekCategory
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.isTabletExtraLarge

open class JaneGridSpanSize(private val recyclerView: RecyclerView) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val list = recyclerView
        // Without an adapter the type is 0, which matches none of the layouts, so the item takes
        // the full span. Without a GridLayoutManager, that span is 1.
        val itemViewType = list.adapter?.getItemViewType(position) ?: 0
        val defaultSpanCount = (list.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        return when {
            itemViewType == R.layout.layout_hidden_deal_item -> 1
            itemViewType == R.layout.layout_jane_ad -> 1
            itemViewType == R.layout.layout_deal_list_item -> 1
            else -> defaultSpanCount
        }
    }

    companion object {
        /**
         * Returns the span count for the grid of an empty list, based on the type of
         * items the list holds.
         */
        fun getEmptyListSpanCount(context: Context, list: List<Any>) = when {
            // The checks run in order, so a list holding any Deal gets the deal counts even if it
            // also holds other items. For example, it gets 4 on a landscape tablet and 2 on a
            // portrait tablet that is not extra large.
            list.any { it is Deal } -> {
                when {
                    context.isTabletExtraLarge -> 4
                    context.isTablet && !context.isInPortrait -> 4
                    else -> 2
                }
            }
            list.any { it is SneakPeekCategory } -> when {
                !context.isTablet -> 1
                else -> 2
            }
            list.any { it is DtoActiveCollection } -> {
                when {
                    context.isTabletExtraLarge -> 3
                    !context.isTablet -> 1
                    else -> 2
                }
            }
            else -> 1
        }
    }
}
