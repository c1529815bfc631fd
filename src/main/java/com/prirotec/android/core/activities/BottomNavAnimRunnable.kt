/*
 * Drives the second stage of the bottom-nav animation through spring animations held by the shared
 * helper, and sets that stage's flag on the helper before anything starts moving.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.utils.helpers.BottomNavAnimHelper

class BottomNavAnimRunnable(
        private val helper: BottomNavAnimHelper
) : Runnable {

    override fun run() {
        helper.isAnimatingPart2 = true
        if (!helper.saveBundle.getBoolean("SEEN_ANIMATION_SESSION", false)) {
            helper.imageAlpha.animateToFinalPosition(0f)
            helper.imageScaleX.animateToFinalPosition(0.3f)
            helper.imageScaleY.animateToFinalPosition(0.3f)
            helper.imageTransY.animateToFinalPosition(helper.imageFinalY)
        }
        // A damping ratio of 1 lets both menu scale springs settle at 1 without overshoot, whether
        // or not the image animated.
        helper.menuFavScaleX.spring.setDampingRatio(1f)
        helper.menuFavScaleY.spring.setDampingRatio(1f)
        helper.menuFavScaleX.animateToFinalPosition(1f)
        helper.menuFavScaleY.animateToFinalPosition(1f)
    }

}
