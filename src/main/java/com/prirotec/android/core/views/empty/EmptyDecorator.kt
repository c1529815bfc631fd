/*
 * Sets spacing around empty-state rows in a RecyclerView by checking each child's view holder
 * type. Dimensions are read once at construction, and tablets and phones get different title and
 * card spacing. Deal and collection cards go through offSetForGrid, which shares the gap between
 * grid columns unless a subclass turns offSetForGrid off.
 */
package com.prirotec.android.core.views.empty

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.deals.explore.CollectionViewHolder
import com.prirotec.android.core.deals.sneak.holders.CategoryImageHolder
import com.prirotec.android.kotlinx.isTablet

open class EmptyDecorator(context: Context) : RecyclerView.ItemDecoration() {
	private val isTablet = context.isTablet()
	
	internal val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing)
	private val spacing2 = context.resources.getDimensionPixelSize(R.dimen.spacing2)
	private val spacing6 = context.resources.getDimensionPixelSize(R.dimen.spacing6)
	internal val spacing8 = context.resources.getDimensionPixelSize(R.dimen.spacing8)
	
	private val categoryTitleTop = if (isTablet) spacing else spacing6
	open val cardSpacing = if (isTablet) spacing6 else spacing
	
	/**
	 * When false, cards get a full cardSpacing on both sides with no span math.
	 */
	open val offSetForGrid = true
	
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		when (val holder = parent.getChildViewHolder(view)) {
			is CategoryImageHolder  -> if (!isTablet) {
				// On phones, negative offsets pull the image out over the parent's horizontal
				// padding.
				outRect.left = -parent.paddingLeft
				outRect.right = -parent.paddingRight
			}
			
			is CollectionViewHolder -> {
				offSetForGrid(parent, holder, outRect)
				outRect.bottom = spacing8
			}
			
			is EmptyDealHolder      -> {
				offSetForGrid(parent, holder, outRect)
				outRect.bottom = cardSpacing
			}
			
			is ViewMoreHolder       -> {
				outRect.left = cardSpacing
				outRect.right = cardSpacing
			}
			
			is EmptyTitleHolder     -> {
				// Titles at position 0, or without a position, get no top offset.
				val position = holder.bindingAdapterPosition
				if (position > 0) {
					val isLastSpecialTitle = holder.bindingAdapter?.getItemViewType(position - 1) == R.layout.layout_empty_header
					//if its last Empty special title dont add decorator
					if (!isLastSpecialTitle)
						outRect.top = categoryTitleTop
				}
			}
			
			is TopEmptyHolder       -> {
				outRect.right = spacing
				outRect.left = spacing
			}
		}
	}
	
	fun offSetForGrid(parent: RecyclerView, holder: RecyclerView.ViewHolder, outRect: Rect) {
		if (!offSetForGrid) {
			outRect.left = cardSpacing
			outRect.right = cardSpacing
			return
		}
		
		// The cast needs a GridLayoutManager; a failing span lookup falls back to column 0.
		val mLayoutManager = (parent.layoutManager as GridLayoutManager)
		val spanCount = mLayoutManager.spanCount
		
		val index = try {
			mLayoutManager.spanSizeLookup.getSpanIndex(holder.absoluteAdapterPosition, spanCount)
		} catch (_: Exception) {
			0
		}
		
		// With 2 spans and cardSpacing 16, column 0 gets left 16 and right 8, and column 1 gets
		// left 8 and right 16, so every gap is 16.
		outRect.left = cardSpacing - index * cardSpacing / spanCount
		outRect.right = (index + 1) * cardSpacing / spanCount
	}
}
