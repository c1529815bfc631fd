/*
 * Makes a CoordinatorLayout also act as a nested scrolling child. Scrolls and flings from its
 * descendants then reach both its own behaviors, through the super calls, and its own nested
 * scrolling parent, through NestedScrollingChildHelper. Each parent-side callback calls super
 * first and then passes the same values upward, and pre-scroll consumption from both sides is
 * summed. The untyped callbacks route to the typed ones with type 0. A nonzero
 * childInterceptViewId lets downs on one direct child pass through without being intercepted.
 */
package com.prirotec.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import com.prirotec.android.ui.ext.testHitRect

class NestedCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout(context, attrs, 0), NestedScrollingChild {

    // delegate for the NestedScrollingChild methods
    private val childHelper = NestedScrollingChildHelper(this).apply { isNestedScrollingEnabled = true }

    /**
     * Id of a direct child whose downs are never intercepted here; 0 turns this off.
     */
    var childInterceptViewId = 0

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // defer to default implementation for no identifier
        if (childInterceptViewId == 0) {
            return super.onInterceptTouchEvent(ev)
        }
        // listen for taps that land within the rect
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Only direct children are checked, and only on ACTION_DOWN. Later events of the
            // gesture take the normal path.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.id == childInterceptViewId && child.testHitRect(ev)) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // The behaviors' result is discarded; only whether the parent consumed the fling is
        // returned.
        super.onNestedFling(target, velocityX, velocityY, consumed)
        return this.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val superResult = super.onNestedPreFling(target, velocityX, velocityY)
        // True if either the parent or the behaviors consumed the pre-fling. The parent is asked
        // even when the behaviors already consumed it.
        return this.dispatchNestedPreFling(velocityX, velocityY) || superResult
    }

    override fun isNestedScrollingEnabled(): Boolean = this.childHelper.isNestedScrollingEnabled

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Separate arrays keep each side's report apart, and both sides see the full dx and dy.
        // Example: dy 30, with 10 taken by the behaviors and 15 by the parent, reports 25
        // consumed.
        val superConsumed = IntArray(2)
        val helperConsumed = IntArray(2)
        super.onNestedPreScroll(target, dx, dy, superConsumed, type)
        childHelper.dispatchNestedPreScroll(dx, dy, helperConsumed, null, type)
        consumed[0] = superConsumed[0] + helperConsumed[0]
        consumed[1] = superConsumed[1] + helperConsumed[1]
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int, consumed: IntArray
    ) {
        super.onNestedScroll(
            target, dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed, type, consumed
        )
        // The parent gets the same consumed and unconsumed deltas, not the behaviors' share, and
        // nothing it consumes is written back into consumed.
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            null, type, null
        )
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        val superResult = super.onStartNestedScroll(child, target, nestedScrollAxes, type)
        // The helper call comes first in the expression, so it always runs. The scroll starts if
        // either side accepts.
        return childHelper.startNestedScroll(nestedScrollAxes, type) || superResult
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        // Stops the parent-side scroll after the behaviors', for the same type.
        childHelper.stopNestedScroll(type)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // Only the helper's flag changes; the base view's setting is left alone.
        childHelper.isNestedScrollingEnabled = enabled
    }

    /**
     * Untyped calls map to type 0.
     */
    override fun startNestedScroll(axes: Int): Boolean = this.childHelper.startNestedScroll(axes, 0)

    override fun stopNestedScroll() = this.childHelper.stopNestedScroll(0)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent(0)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Goes through the typed overload with type 0, which also starts the helper, then starts
        // it again through startNestedScroll. Returns true if either accepts.
        val typedResult = this.onStartNestedScroll(child, target, nestedScrollAxes, 0)
        return this.startNestedScroll(nestedScrollAxes) || typedResult
    }

    override fun onStopNestedScroll(target: View) {
        this.onStopNestedScroll(target, 0)
        this.stopNestedScroll()
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
        super.onNestedScroll(
            target, dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, type
        )
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            null, type, null
        )
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val superConsumed = IntArray(2)
        val helperConsumed = IntArray(2)
        // Sums the consumed amounts the same way as the typed overload, with type 0.
        super.onNestedPreScroll(target, dx, dy, superConsumed, 0)
        this.dispatchNestedPreScroll(dx, dy, helperConsumed, null)
        consumed[0] = superConsumed[0] + helperConsumed[0]
        consumed[1] = superConsumed[1] + helperConsumed[1]
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // A throwaway consumed array is passed, so what the behaviors consume is dropped here.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0, IntArray(2))
        this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }
}
