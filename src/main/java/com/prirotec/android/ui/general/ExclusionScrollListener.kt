/*
 * Keeps a RecyclerView's system gesture exclusion area in step with scrolling on Android Q and
 * later. Each onScrolled call rebuilds one rect from the view's drawing bounds. It frees the
 * gesture inset on the side whose end of the list is completely shown, then narrows the rect to a
 * vertically centred band. The insets and band height are filled in only by
 * onViewAttachedToWindow, so until this listener sees an attach they stay zero.
 */
package com.prirotec.android.ui.general

import android.annotation.TargetApi
import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R

/**
 *
 * Updates the system gesture exclusion rects of a RecyclerView while scrolling,
 * leaving the gesture insets free at the ends of the list.
 *
 * */
class ExclusionScrollListener : RecyclerView.OnScrollListener(),
    View.OnAttachStateChangeListener {

    /**
     * Gesture inset widths in pixels, both zero until an attach on Q or later has run, in which
     * case neither side is actually freed.
     */
    private var leftInset: Int = 0
    private var rightInset: Int = 0
    private var limit: Float = 0f
    internal var recyclerView: RecyclerView? = null
    private val rect = Rect()

    @TargetApi(Build.VERSION_CODES.Q)
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rect.setEmpty()
            recyclerView.getDrawingRect(rect)
            // Only a rightward scroll can free the right edge, and only when the last adapter item
            // is completely visible; otherwise the left edge is freed whenever item 0 is
            // completely visible.
            if (dx > 0 && (recyclerView.layoutManager as? LinearLayoutManager)
                    ?.let { manager ->
                        manager.findLastCompletelyVisibleItemPosition() ==
                            (recyclerView.adapter?.itemCount ?: 0) - 1
                    } == true
            ) {
                // The right side is reached
                rect.right -= rightInset
            } else if ((recyclerView.layoutManager as? LinearLayoutManager)
                    ?.let { manager ->
                        manager.findFirstCompletelyVisibleItemPosition()
                    }
                == 0
            ) {
                // The left side is reached
                rect.left += leftInset
            }
            val height = rect.height()
            // Centres a band of height limit: for height 1000 and limit 200, top becomes 400 and
            // bottom 600. While limit is still 0 the band collapses to zero height, e.g. height
            // 1000 gives top and bottom both 500.
            if (height > limit) {
                rect.top = ((height - limit) / 2).toInt()
                rect.bottom = height - rect.top
            }
            recyclerView.systemGestureExclusionRects = listOf(rect)
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    override fun onViewAttachedToWindow(v: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Root insets are unavailable on an unattached view, and a null result falls back to
            // Insets.NONE, leaving both sides at zero.
            val insets =
                ViewCompat.getRootWindowInsets(v)?.getInsets(WindowInsetsCompat.Type.systemGestures())
                    ?: Insets.NONE
            leftInset = insets.left
            rightInset = insets.right
            limit = v.resources.getDimension(R.dimen.exclusion_limit)
        }

    }

    override fun onViewDetachedFromWindow(v: View) {

    }
}
