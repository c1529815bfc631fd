/*
 * Holder for a view-more button that sets its label and layout once on creation and, on click,
 * passes its current EmptyMore to moreListener. Both data and moreListener are set from outside,
 * and recycle resets the listener to a no-op.
 */
package com.prirotec.android.core.views.empty

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutItemExploreViewMoreBinding
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.inflate

class ViewMoreHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_item_explore_view_more)) {
	
	internal val binding = LayoutItemExploreViewMoreBinding.bind(itemView)
	
	init {
		binding.exploreViewMore.apply {
			setText(R.string.view_more)
			
			// The cast requires the button's parent to be a FrameLayout.
			layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
				gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
				
				val spacing16 = resources.getDimensionPixelSize(R.dimen.spacing2)
				val shadowTotal = resources.getDimensionPixelSize(R.dimen.card_shadow_total)
				
				topMargin = spacing16
				bottomMargin = shadowTotal * 2 + spacing16
				
				// On phones the button spans the full width with no side margins.
				if (!context.isTablet()) {
					leftMargin = 0
					rightMargin = 0
					width = ViewGroup.LayoutParams.MATCH_PARENT
				}
			}
			
			setOnClickListener {
				// Nothing is sent while data is null.
				data?.let(moreListener)
			}
		}
	}
	
	var data: EmptyMore? = null
	var moreListener: (EmptyMore) -> Unit = {}
	
	fun recycle() {
		moreListener = {}
	}
}
