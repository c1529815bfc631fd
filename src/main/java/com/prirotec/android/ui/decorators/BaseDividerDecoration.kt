/*
 * Draws a divider drawable below RecyclerView items: getItemOffsets reserves a bottom strip as
 * tall as the divider's intrinsic height, and onDraw paints the divider into that strip, so both
 * rely on the same height.
 */
package com.prirotec.android.ui.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class BaseDividerDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    private val drawFirstDivider: Boolean = false
    private val drawLastDivider: Boolean = false
    private val drawToChild: Boolean = false
    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Indexed assignment calls Rect.set(left, top, right, bottom), so only the bottom offset
        // is set, and a null divider reserves nothing.
        outRect[0, 0, 0] = divider?.intrinsicHeight ?: 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider ?: return
        parent.layoutManager ?: return
        // Restoring to this count in the finally block undoes the padding clip even if drawing
        // throws.
        val saveCount = canvas.save()
        try {
            val l: Int
            val r: Int
            if (parent.clipToPadding) {
                l = parent.paddingLeft
                r = parent.width - parent.paddingRight
                canvas.clipRect(l, parent.paddingTop, r, parent.height - parent.paddingBottom)
            } else {
                l = 0
                r = parent.width
            }
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child: View = parent.getChildAt(i)
                // every child but the last one always gets a divider below it
                val drawLast: Boolean = i != childCount - 1 || drawLastDivider
                val drawFirst: Boolean = i == 0 && drawFirstDivider
                if (!drawLast && !drawFirst) {
                    continue
                }
                // These bounds include margins and the reserved bottom offset, so their bottom
                // edge marks the end of the divider strip.
                parent.getDecoratedBoundsWithMargins(child, bounds)
                if (!drawToChild) {
                    bounds.left = l
                    bounds.right = r
                }
                // Both edges are captured first because the first-divider branch overwrites
                // bounds.top and bounds.bottom before the last-divider branch needs the original
                // bottom.
                val bottom: Int = bounds.bottom
                val top: Int = bounds.top
                if (drawFirst) {
                    bounds.top = top + child.translationY.roundToInt()
                    bounds.bottom = bounds.top + divider.intrinsicHeight
                    divider.bounds = bounds
                    divider.draw(canvas)
                }
                if (drawLast) {
                    // Example: bottom 300, intrinsic height 2 and translationY 0 place the divider
                    // from 298 to 300, and adding translationY keeps it moving with animated
                    // items.
                    bounds.bottom = bottom + child.translationY.roundToInt()
                    bounds.top = bounds.bottom - divider.intrinsicHeight
                    divider.bounds = bounds
                    divider.draw(canvas)
                }
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }
}
