/*
 * Highlights the item at an adapter position, and hands the highlight to a one-shot scroll
 * listener while the list is still settling.
 */
package com.prirotec.android.kotlinx

import androidx.recyclerview.widget.RecyclerView

class HighlightRunnable(private val view: RecyclerView, private val position: Int, private val colorInt: Int) : Runnable {
    override fun run() {
        val scrollState = view.scrollState
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            // Still settling: highlight once the scroll becomes idle or dragged
            view.addOnScrollListener(IdleOrDragScrollListener(view, view, position, colorInt))
        } else {
            // Nothing happens if the position has no bound view holder.
            view.findViewHolderForAdapterPosition(position)?.itemView?.highlight(colorInt)
        }
    }
}
