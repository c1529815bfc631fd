package com.prirotec.android.ui.general

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R

/** Puts a space between the items of a list, along the list's orientation; none before the first. */
class SpaceItemDecorator(@DimenRes private val spaceRes: Int = R.dimen.spacing2) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Skips the first item and views with no adapter position, which reports -1.
        if (parent.getChildAdapterPosition(view) <= 0) return
        val space = view.resources.getDimensionPixelSize(spaceRes)
        // Any layout manager that is not a LinearLayoutManager gets the gap on the left.
        val vertical = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
        if (vertical) outRect.top = space else outRect.left = space
    }
}
