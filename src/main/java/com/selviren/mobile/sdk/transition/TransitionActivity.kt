package com.selviren.mobile.sdk.transition

import android.app.Activity
import com.prirotec.android.R

/**
 * Base class for the Activity classes of the SDK.
 *
 * @param openEnterAnimation The animation for when the view is opening and appearing the screen.
 * @param openExitAnimation The animation for when the view is opening and another view is closing.
 * @param closeEnterAnimation The animation for when the view is closing and another view is opening.
 * @param closeExitAnimation The animation for when the view is closing and disappearing from the screen.
 */
open class TransitionActivity(
    private val openEnterAnimation: Int = R.anim.anim_appear_scaling_klarna_inapp_sdk,
    private val openExitAnimation: Int = 0,
    private val closeEnterAnimation: Int = 0,
    private val closeExitAnimation: Int = R.anim.anim_disappear_scaling_klarna_inapp_sdk
) : Activity() {

    /**
     * Finishes the activity and applies the closing animations.
     */
    override fun finish() {
        // overridePendingTransition must run right after finish so that the close animations apply
        // to this transition.
        super.finish()
        overridePendingTransition(closeEnterAnimation, closeExitAnimation)
    }

    /**
     * Applies the opening animations when the activity starts.
     */
    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another activity, so the open animation
        // plays each time and not just on first launch. A zero passed as an animation means no
        // animation for that side.
        overridePendingTransition(openEnterAnimation, openExitAnimation)
    }
}
