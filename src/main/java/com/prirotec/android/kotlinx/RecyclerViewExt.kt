package com.prirotec.android.kotlinx

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R

/**
 * Return next item or null if current item is last one
 */
fun RecyclerView.ViewHolder.nextItem(parent: RecyclerView): Any? =
        (parent.adapter as? ListAdapter<*, *>)?.currentList?.getOrNull(bindingAdapterPosition + 1)

/**
 * A position with no laid out view is jumped to without animation; a visible one is smooth
 * scrolled only when it is off the snap point.
 */
fun RecyclerView.snapToPosition(position: Int) {
    val layoutManager = layoutManager ?: return
    // The snap helper is cached on the view so it is only created once
    val snapHelper = getTag(R.id.tag_key1) as? LinearSnapHelper
            ?: LinearSnapHelper().also { setTag(R.id.tag_key1, it) }
    // Null when the item is off screen or not yet laid out.
    val itemView = findViewHolderForAdapterPosition(position)?.itemView
    if (itemView == null) {
        scrollToPosition(position)
    } else {
        val distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, itemView) ?: return
        // A zero distance means the item is already snapped, so no scroll is started.
        if (distance[0] != 0 || distance[1] != 0) {
            smoothScrollBy(distance[0], distance[1])
        }
    }
}

/**
 * Scrolls so the item starts the list, then highlights it with [colorInt].
 */
fun RecyclerView.scrollToPositionAndHighlight(position: Int, colorInt: Int) {
    post(SmoothScrollRunnable(this, position, colorInt))
}
