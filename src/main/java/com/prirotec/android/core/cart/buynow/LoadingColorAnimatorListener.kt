/*
 * Animator update listener that paints the fragment's loading overlay with each animated color,
 * hiding it once the color is back at colorInitial and showing it otherwise.
 */
package com.prirotec.android.core.cart.buynow

import android.animation.ValueAnimator
import android.view.View

class LoadingColorAnimatorListener(
    private val fragment: BuyNowDialogFragment
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(fragment) {
            loadingView.setBackgroundColor(animation.animatedValue as Int)
            // Back at the initial color means the overlay has faded out
            if (animation.animatedValue == colorInitial) {
                loadingView.visibility = View.GONE
            } else if (loadingView.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
            }
        }
    }
}
