/*
 * Slides a bottom view off screen by setting its translationY between 0, fully shown, and its
 * height, fully hidden. Type 3 follows an AppBarLayout's collapse in proportion and ignores nested
 * scrolls. Other types follow vertical nested scrolls, and type 2 also snaps to shown or hidden
 * when the scroll stops. Every change first stores targetTranslationY. While isLocked, only that
 * target moves and the view stays put. Listeners get the offset when the view is moved, and
 * turning translationEnabled off makes the dependency and scroll callbacks do nothing.
 */
package com.prirotec.android.ui.menu

import android.animation.Animator
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewParentCompat
import com.google.android.material.appbar.AppBarLayout
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

class BottomBehaviour<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Each callback gets the translationY in pixels for every applied move, including each frame
     * of an animation.
     */
    val listeners = ArrayList<(Float) -> Unit>()
    val behaviourType: Int

    /**
     * This is the last requested offset, and it is kept even while locked, so locked scrolling
     * carries on from it instead of from the view's frozen position.
     */
    var targetTranslationY = 0f
    var isLocked = false
    var translationEnabled = true

    constructor() : this(0)

    // the argument selects the behaviour type of this instance
    constructor(behaviourType: Int) : super() {
        this.behaviourType = behaviourType
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return behaviourType == 3 && dependency is AppBarLayout
    }

    override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
        // Setting a bottom inset edge lets sibling views that dodge the bottom edge move out of
        // this view's way; an edge already set in the layout is kept.
        if (params.insetEdge == Gravity.NO_GRAVITY) {
            params.insetEdge = Gravity.BOTTOM
        }
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (!translationEnabled) return false
        val newTranslationY = when (dependency) {
            is AppBarLayout -> {
                val childHeight = child.height.toFloat()
                val expandedOffset = 0f
                val scrollRange = dependency.height
                // The hidden share matches how far the app bar has scrolled up. For example, top
                // -100, bar height 200 and child height 56 give 0.5 × 56 = 28, which is then
                // clamped to 0..56.
                val translationY = (-dependency.top / scrollRange.toFloat()) * childHeight
                max(expandedOffset, min(childHeight, translationY))
            }

            else -> 0f
        }
        targetTranslationY = newTranslationY
        if (!isLocked) {
            child.translationY = newTranslationY
            listeners.forEach { it.invoke(targetTranslationY) }
        }
        return false
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return when {
            behaviourType == 3 -> false
            // Only purely vertical scrolls are accepted; returning true is what makes the
            // pre-scroll, scroll and stop callbacks reach this behaviour.
            axes == ViewCompat.SCROLL_AXIS_VERTICAL -> true
            else -> false
        }
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (!translationEnabled) return
        val current = if (isLocked) targetTranslationY else child.translationY
        // The offset follows dy without consuming it, so the content scrolls too. For example,
        // height 56, current 50 and dy 20 clamp to 56.
        targetTranslationY = max(0f, min(child.height.toFloat(), current + dy))
        if (!isLocked) {
            child.translationY = targetTranslationY
            listeners.forEach { it.invoke(targetTranslationY) }
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (!translationEnabled) return
        if (behaviourType == 2) {
            val current = if (isLocked) targetTranslationY else child.translationY
            // Integer halving applies here: with height 57 the threshold is 28, so an offset of 29
            // hides the view.
            if (current > child.height / 2) {
                hide(child, true)
            } else {
                animateOffset(child, 0f, true)
            }
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Only fling scrolls are halted, and only once the view sits at a bound and the content
        // has unconsumed scroll in that direction.
        if (type != ViewCompat.TYPE_NON_TOUCH) return
        // check for extremities of nested scroll
        // halt nested scroll if max/min bounds are reached
        val scrolledToTop = dyUnconsumed < 0 && targetTranslationY == 0f
        val scrolledToBottom = dyUnconsumed > 0 && targetTranslationY == child.height.toFloat()
        if (scrolledToTop || scrolledToBottom) {
            val parent = child.parent ?: return
            Timber.i("detected and stopped nested scroll $target")
            ViewParentCompat.onStopNestedScroll(parent, target, ViewCompat.TYPE_NON_TOUCH)
        }
    }

    fun animateOffset(child: V, offset: Float, withAnimation: Boolean) {
        // Cancelling first stops a running animation from overwriting the new target.
        child.animate().cancel()
        targetTranslationY = offset
        // When locked, only the target is stored, and a later unlock path can apply it.
        if (isLocked) return
        if (withAnimation && child.translationY != offset) {
            with(child.animate()) {
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // The view's animator is shared, so the listeners are cleared, or they
                        // would keep firing on later animations of this child.
                        child.animate()
                            .setListener(null)
                        child.animate().setUpdateListener(null)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        child.animate()
                            .setListener(null)
                        child.animate().setUpdateListener(null)
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                setUpdateListener {
                    listeners.forEach { it.invoke(child.translationY) }
                }
                translationY(offset)
                setDuration(250)
                start()
            }
        } else {
            child.translationY = offset
            listeners.forEach { it.invoke(offset) }
        }
    }

    fun hide(child: V, withAnimation: Boolean) {
        // The height is only valid after layout, so otherwise the hide waits for the next layout
        // pass. The listener removes itself so it runs once.
        if (ViewCompat.isLaidOut(child) && !child.isLayoutRequested) {
            val offset = child.height.toFloat()
            animateOffset(child, offset, withAnimation)
        } else {
            child.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val offset = child.height.toFloat()
                    animateOffset(child, offset, withAnimation)
                }
            })
        }
    }
}
