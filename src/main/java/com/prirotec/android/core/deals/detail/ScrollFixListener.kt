package com.prirotec.android.core.deals.detail

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A touch on a list still settling from a fling stops it, so the touch reaches the item under the
 * finger instead of only stopping the list.
 */
class ScrollFixListener : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // A still list, or a touch past the first event, is left alone.
        if (e.actionMasked == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            rv.stopScroll()
        }
        // Returning false never takes the gesture from the list or its children; the only effect
        // is stopping the settle.
        return false
    }
}
