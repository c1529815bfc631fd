/*
 * Adds item offsets in a RecyclerView. Deal list item views, extra card types and the ad container
 * get cardExtra on every side. Banners and excluded types get negative side insets that pull them
 * outward. Type lists are matched against the adapter's view type at the child's adapter position.
 */
package com.prirotec.android.core.utils.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.core.views.BannerView
import com.prirotec.android.core.views.DealListItemLiteView
import com.prirotec.android.core.views.DealListItemView
import com.prirotec.android.core.views.FirstBannerView

/**
 * An item decoration that affects particular view types with a uniform padding of [cardExtra].
 */
class CardItemDecorator(
  private val cardExtra: Int,
  private val additionalViewTypes: List<Int> = listOf(),
  private val excludeViewTypes: List<Int> = listOf()
) : RecyclerView.ItemDecoration() {

  companion object {
    /**
     * Returns false for negative positions such as RecyclerView.NO_POSITION. It also returns false
     * when no adapter is set, because the list never contains null.
     */
    fun hasType(list: List<Int>, recyclerView: RecyclerView, itemPosition: Int) =
      itemPosition >= 0 && list.contains(recyclerView.adapter?.getItemViewType(itemPosition))
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val itemPosition = parent.getChildAdapterPosition(view)
    val isCard = view is DealListItemView
        || view is DealListItemLiteView
        || hasType(additionalViewTypes, parent, itemPosition)
    val isExcluded = view is BannerView
        || view is FirstBannerView
        || hasType(excludeViewTypes, parent, itemPosition)

    // Branch order decides ties: a view that is both a card and excluded gets card padding.
    when {
      //ad needs all sides
      view.id == R.id.janeAdContainer -> outRect.set(cardExtra, cardExtra, cardExtra, cardExtra)
      isCard -> {
        // fill in all sides
        outRect.set(cardExtra, cardExtra, cardExtra, cardExtra)
      }
      isExcluded -> {
        // The previous item counts only through excludeViewTypes, not by view class. Example: with
        // cardExtra 8, the insets are left -8, right -8 and bottom 8; top is -8 at position 0 or
        // after such an item, and 8 otherwise.
        val isPrevCard = (itemPosition != 0 && hasType(excludeViewTypes, parent, itemPosition - 1))
        outRect.set(-cardExtra, if (itemPosition == 0 || isPrevCard) -cardExtra else cardExtra, -cardExtra, cardExtra)
      }
    }
  }
}
