/*
 * Gives each row in the empty-state grid its span width, reading the row's view type from the
 * adapter; types not handled here go to the base class.
 */
package com.prirotec.android.core.views.empty

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import com.prirotec.android.kotlinx.isTablet

class EmptySpanLookup(private val recyclerView: RecyclerView) : JaneGridSpanSize(recyclerView) {
	override fun getSpanSize(position: Int): Int {
		val viewType = recyclerView.adapter?.getItemViewType(position)
		return when {
			viewType == R.layout.layout_sneak_peek_category_image                                   -> {
				val manager = recyclerView.layoutManager as? GridLayoutManager
				val spanCount = manager?.spanCount ?: 1
				
				// On tablets with 4 spans the category image takes 2, while on phones or with one
				// span it fills the whole row.
				if (recyclerView.context.isTablet() && spanCount >= 2)
					spanCount / 2
				else
					spanCount
			}
			
			viewType == R.layout.layout_item_deal || viewType == R.layout.layout_item_active_collection        -> 1
			else                                                                    -> super.getSpanSize(position)
		}
	}
}
