/*
 * Routes touch gestures between an outer vertical RecyclerView and the horizontal image list
 * inside a DealListView item, so that a sideways drag on the images scrolls them instead of the
 * outer list. Attach touchListener and scrollListener to the same outer list. The scroll listener
 * records the size of the latest vertical step, and the touch listener reads it on ACTION_DOWN to
 * decide whether to halt a fling. On ACTION_MOVE, once the drag passes touchSlop in a direction
 * the inner list can scroll, the listener asks the ancestors to stop intercepting. touchSlop stays
 * 0 until it is set, so until then any movement passes the check.
 */
package com.prirotec.android.core.utils.helpers

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.core.views.DealListView

// This helper class is for supporting vertical and horizontal recyclerViews with scroll
class DealRecyclerViewTouchHelper {
    private var eventDownX = 0f
    private var intercepted: Boolean = false
    private var innerRv: RecyclerView? = null
    private var currentScrollY = 0

    var touchSlop = 0

    val touchListener: RecyclerView.SimpleOnItemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    eventDownX = e.x
                    val childView = rv.findChildViewUnder(e.x, e.y)
                    // The inner list is chosen only when the touch lands within a square band at
                    // the item's top that is as tall as the item is wide. For example, with an
                    // item 400px wide and its top at 100, a touch at y 450 qualifies (350 ≤ 400)
                    // and a touch at y 520 does not.
                    innerRv = if (childView is DealListView &&
                            e.y - childView.top <= childView.right - childView.left
                    ) {
                        childView.imageRecyclerView
                    } else {
                        null
                    }
                    // This stops a slow fling (a last step under 150px) when the finger lands on
                    // the image area, so that the touch goes to the images instead of being taken
                    // by the moving list.
                    if (rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING && currentScrollY < 150 &&
                        innerRv != null
                    ) {
                        rv.stopScroll()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val childView = innerRv ?: return false
                    // offsetX is positive when the finger moves left. For example, a touch down at
                    // 300 that moves to 260 gives 40, which checks whether the inner list can
                    // scroll toward its end.
                    val offsetX = (eventDownX - e.x).toInt()
                    if (!intercepted && Math.abs(offsetX) >= touchSlop) {
                        if (childView.canScrollHorizontally(offsetX)) {
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        // This is set whether or not the inner list can scroll, so the decision is
                        // made once per gesture; a blocked direction leaves the gesture to the
                        // outer lists.
                        intercepted = true
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    eventDownX = 0f
                    innerRv = null
                    intercepted = false
                }
            }

            // The listener only watches the gesture and never takes it over.
            return false
        }

        // Any disallow request from a child ends tracking for the current gesture.
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            eventDownX = 0f
            innerRv = null
            intercepted = false
        }
    }

    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // This keeps only the size of the latest step, not the total scroll offset.
            val scrollY = Math.abs(dy)
            currentScrollY = scrollY
        }
    }
}
