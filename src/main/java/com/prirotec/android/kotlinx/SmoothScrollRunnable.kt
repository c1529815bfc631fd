/*
 * Starts a smooth scroll that brings the target item to the list start, then posts a
 * HighlightRunnable to run on a later frame.
 */
package com.prirotec.android.kotlinx

import androidx.recyclerview.widget.RecyclerView

class SmoothScrollRunnable(private val view: RecyclerView, private val position: Int, private val colorInt: Int) : Runnable {
    override fun run() {
        // -1 is LinearSmoothScroller's snap-to-start preference.
        val scroller = SnapSmoothScroller(view.context, -1)
        scroller.targetPosition = position
        view.layoutManager?.startSmoothScroll(scroller)
        view.post(HighlightRunnable(view, position, colorInt))
    }
}
