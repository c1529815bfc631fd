/*
 * Keeps the view it is attached to floating just above a BottomNavigationView in a
 * CoordinatorLayout, and never lower than the bottom system-bar inset. The insets listener records
 * that inset. layoutDependsOn and onDependentViewChanged recompute the offset from the navigation
 * view's translation and height. Both paths apply the same min of offset and negative inset, so
 * whichever runs last sets translationY.
 */
package com.prirotec.android.ui.views.behaviors

import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.math.min

class StickyBarBehavior(view: View) : CoordinatorLayout.Behavior<View>() {

    private var stableInsetBottom = 0f

    private var currentOffset = 0f

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Requesting insets on attach makes the listener below run again with the window's
                // current insets.
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            stableInsetBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom.toFloat()
            // Example: inset 48 and a 56-tall, untranslated nav bar give min(-56, -48) = -56; once
            // the bar slides down by 56 the offset is 0 and the view rests at -48.
            v.translationY = min(currentOffset, -stableInsetBottom)
            insets
        }
    }

    override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
        // An insetEdge set in layout params is kept, and bottom is used only when none was given.
        if (params.insetEdge == Gravity.NO_GRAVITY) {
            params.insetEdge = Gravity.BOTTOM
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is BottomNavigationView) {
            // Besides answering the question, this also positions the child, before any change
            // callback.
            currentOffset = dependency.translationY - dependency.measuredHeight.toFloat()
            child.translationY = min(currentOffset, -stableInsetBottom)
            return true
        } else {
            return false
        }
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (dependency is BottomNavigationView) {
            val initialTranslation = child.translationY

            currentOffset = dependency.translationY - dependency.measuredHeight.toFloat()
            child.translationY = min(currentOffset, -stableInsetBottom)

            // True only when the translation actually moved.
            child.translationY != initialTranslation
        } else {
            false
        }
    }
}
