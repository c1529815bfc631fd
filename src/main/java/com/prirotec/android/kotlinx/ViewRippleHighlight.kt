package com.prirotec.android.kotlinx

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View

/**
 * Fades a color overlay in then back out once over a view, then removes itself.
 */
class ViewRippleHighlight(color: Int) : View.OnAttachStateChangeListener, Animator.AnimatorListener {
    var view: View? = null
    val drawable: ColorDrawable = ColorDrawable(color)
    val objectAnimator = ObjectAnimator.ofInt(drawable, "alpha", 0, 255).apply {
        // One repeat in REVERSE gives a single fade-in and fade-out, 1200 ms in total.
        repeatCount = 1
        repeatMode = ObjectAnimator.REVERSE
        duration = 600

        // Listen to it's own events
        addListener(this@ViewRippleHighlight)
    }

    // When the view has attached to the window
    override fun onViewAttachedToWindow(v: View) {
        start(v)
    }

    // When the view has detached from the window
    override fun onViewDetachedFromWindow(v: View) {
        v.cleanup()
    }

    fun start(view: View) {
        // Setup Drawable
        drawable.apply {
            // Bounds use the current size, so a view not yet laid out gets an empty overlay.
            setBounds(0, 0, view.width, view.height)
            setHotspot(view.width / 2f, view.height / 2f)
            view.overlay.add(this)
        }

        // Start it
        objectAnimator.start()
    }

    // Clean up the highlight
    fun View.cleanup() {
        // Also cancels the animator and clears view, so a detach mid-animation leaves nothing
        // behind.
        removeOnAttachStateChangeListener(this@ViewRippleHighlight)
        overlay.remove(drawable)
        objectAnimator.cancel()
        this@ViewRippleHighlight.view = null
    }

    override fun onAnimationEnd(animation: Animator) {
        // When we are done, clean up
        view?.cleanup()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
