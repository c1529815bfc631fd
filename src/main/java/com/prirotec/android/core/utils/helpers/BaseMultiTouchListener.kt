/*
 * The attach and detach callbacks keep the carousel list current, and the intercept hook reads
 * that list on every move. The candidate view is kept across the moves of one gesture. It is
 * cleared on down, up or cancel, or once it has been handled. The listener returns false in every
 * case and only asks parents not to intercept.
 */
package com.prirotec.android.core.utils.helpers

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.R.string.addIfNotFound
import com.prirotec.android.core.deals.detail.holders.ImageCarouselHolder
import com.prirotec.android.ui.ext.recyclerView
import com.prirotec.android.ui.ext.testHitRect

/**
 * Tracks the attached deal image carousels. On a two-pointer move over one of them, the
 * RecyclerView and the carousel's inner RecyclerView are told not to intercept the touch events.
 */
abstract class BaseMultiTouchListener :
    RecyclerView.SimpleOnItemTouchListener(),
    RecyclerView.OnChildAttachStateChangeListener {
    private val dealCards: MutableList<View> = mutableListOf()
    private var childView: View? = null
    final override fun onChildViewAttachedToWindow(child: View) {
        when (child.id) {
            R.id.dealImageCarouselContainer -> dealCards.addIfNotFound(child)
        }
    }

    final override fun onChildViewDetachedFromWindow(child: View) {
        when (child.id) {
            R.id.dealImageCarouselContainer -> if (dealCards.contains(child)) {
                dealCards.remove(child)
            }
        }
    }

    final override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // The hit test runs only while no view is remembered, so the carousel touched
                // first in the gesture stays chosen.
                if (childView == null) childView = dealCards.find { it.testHitRect(event) }
                if (event.pointerCount == 2 && childView != null) {
                    rv.requestDisallowInterceptTouchEvent(true)
                    // getChildViewHolder needs a direct child of rv, and the safe cast ignores
                    // holders that are not ImageCarouselHolder.
                    val viewHolder: RecyclerView.ViewHolder = rv.getChildViewHolder(childView!!)
                    val dealCardHolder = viewHolder as? ImageCarouselHolder
                    dealCardHolder?.binding?.dealImageCarousel?.recyclerView?.requestDisallowInterceptTouchEvent(
                        true)
                    // Clearing here makes the next move repeat the hit test.
                    childView = null
                    return false
                }
            }
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                childView = null
            }
            else -> Unit
        }
        return false
    }

}
