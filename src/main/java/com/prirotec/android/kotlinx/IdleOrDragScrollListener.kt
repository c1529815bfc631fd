/*
 * Waits for the listened list to become idle or dragged, then unregisters itself and highlights
 * the item at a position in the highlighted list.
 */
package com.prirotec.android.kotlinx

import androidx.recyclerview.widget.RecyclerView

class IdleOrDragScrollListener(private val listenedView: RecyclerView, private val highlightedView: RecyclerView, private val position: Int, private val colorInt: Int) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Removed first so later state changes do nothing.
            listenedView.removeOnScrollListener(this)
            highlightedView.findViewHolderForAdapterPosition(position)?.itemView?.highlight(colorInt)
        }
    }
}
