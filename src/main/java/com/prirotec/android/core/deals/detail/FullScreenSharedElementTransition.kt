/*
 * A transition set whose bound, transform, clip and image matrix changes all run at once for 300
 * ms. Entering decelerates into place, while leaving accelerates away.
 */
package com.prirotec.android.core.deals.detail

import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.AccelerateInterpolator

/**
 * Moves the tapped image between the carousel and the full screen gallery.
 */
class FullScreenSharedElementTransition(isEnter: Boolean) : TransitionSet() {
    init {
        // Together means the four changes start at the same moment instead of one after another.
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeClipBounds())
        addTransition(ChangeImageTransform())
        duration = 300
        interpolator = if (isEnter) DecelerateInterpolator() else AccelerateInterpolator()
    }
}
