/*
 * Drives this layout's measured height from a fraction between 0 and 1, so that it can collapse or
 * expand its children. setExpanded either sets percent directly or runs the shared animator. Each
 * animator frame writes percent, the percent setter requests a layout, and onMeasure scales the
 * height RelativeLayout measured by that fraction. Callers hear every frame through onLayoutUpdate
 * and the final state through onToggle.
 */
package com.prirotec.android.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import com.prirotec.android.kotlinx.lazyFast
import kotlin.math.roundToInt

class ExpandableRelativeLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs, -1), ValueAnimator.AnimatorUpdateListener {

    /**
     * Starts at 0, so the layout has zero height until it is expanded.
     */
    var percent: Float = 0f
        private set(value) {
            field = value
            requestLayout()
        }
    /**
     * Created by the first setExpanded call; each animated call replaces its float range.
     */
    private val animator: ValueAnimator by lazyFast {
        ValueAnimator.ofFloat(percent, percent).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener(this@ExpandableRelativeLayout)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Reports expanded only when percent ended at exactly 1.
                override fun onAnimationEnd(animation: Animator) =
                        onToggle(percent == 1.0f)

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    var onToggle: (expanded: Boolean) -> Unit = {}
    var onLayoutUpdate: (percent: Float) -> Unit = {}

    override fun onAnimationUpdate(animation: ValueAnimator) {
        percent = animator.animatedValue as? Float ?: 0f
        onLayoutUpdate(percent)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, children measuring 300 px tall at percent 0.4 give a height of 120.
        setMeasuredDimension(measuredWidth, (measuredHeight * percent).roundToInt())
    }

    fun setExpanded(expanded: Boolean, animate: Boolean) {
        // Cancelling first keeps a running animation from overwriting percent later. The new run
        // starts from the current percent, so reversing mid-way continues from where the height
        // stands.
        animator.cancel()
        val expandedValue = if (expanded) 1.0f else 0.0f
        if (animate)
            animator.run {
                setFloatValues(percent, expandedValue)
                start()
            }
        else percent = expandedValue
    }
}
