/*
 * Reacts to each bottom menu selection by restarting a shrink animation on the tapped item's icon
 * and then sending a ClickEvent through the activity's tracker. The springs come from
 * BottomNavAnimHelper.getScaleSpring, fetched again at each step by view, tag key and property: X
 * always uses tag_key1 and Y uses tag_key2, so a change to the keys must keep each pair together.
 * The order is cancel, add the end listener, configure, then start.
 */
package com.prirotec.android.core.activities

import android.graphics.drawable.StateListDrawable
import android.view.MenuItem
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.utils.helpers.BottomNavAnimHelper

/**
 * Listener for a bottom menu item selection: shrinks the tapped icon with a spring and logs a
 * click event.
 */
class MainNavItemSelectedListener(private val activity: MainNavActivity) :
    (MenuItem) -> Unit {
    /**
     * The click event at the end is sent whether or not an icon view was found.
     */
    override fun invoke(menuItem: MenuItem) {
        // The helper is owned by the activity, so the favorite flags and listeners changed below
        // are shared with other code that uses it.
        val bottomAnimHelper = activity.bottomAnimHelper
        // When no icon view exists for the item id, the animation is skipped but the click event
        // is still logged.
        bottomAnimHelper.getBottomIconView(menuItem.itemId)?.also {
            (it.findViewById(R.id.navigation_bar_item_icon_view) as ImageView).also { v ->
                (v.drawable as? StateListDrawable)?.also { stateDrawable ->
                    // set fade duration for press state
                    stateDrawable.setExitFadeDuration(300)
                    // Enter and exit fades both last 300 ms, so pressing and releasing fade over
                    // the same time.
                    stateDrawable.setEnterFadeDuration(300)
                }
            }
            // Reselecting the favorite item stops its second animation phase, so its end listener
            // must not fire again.
            if (menuItem.itemId == bottomAnimHelper.favoriteMenuId) {
                // The flag is cleared before the listeners are removed, so nothing reading it sees
                // the second phase as still running.
                bottomAnimHelper.isAnimatingPart2 = false
                bottomAnimHelper.run {
                    // The same endListener instance is removed from both favorite springs, since
                    // it was attached to each axis.
                    menuFavScaleX.removeEndListener(endListener)
                    menuFavScaleY.removeEndListener(endListener)
                }
            }
            // cancel any existing animation
            BottomNavAnimHelper.getScaleSpring(
                it, R.id.tag_key1, DynamicAnimation.SCALE_X
            )
                .cancel()
            // Both axes are cancelled before reconfiguring so a half-finished scale cannot carry
            // over its old target.
            BottomNavAnimHelper.getScaleSpring(
                it,
                R.id.tag_key2,
                DynamicAnimation.SCALE_Y
            )
                .cancel()
            // The scale-down end listener is attached only to the Y spring, so it runs once per
            // tap, not once per axis.
            BottomNavAnimHelper.getScaleSpring(
                it,
                R.id.tag_key2,
                DynamicAnimation.SCALE_Y
            ).addEndListener(
                BottomNavAnimHelper.IconScaleDownEndListener(
                    it
                )
            )
            // Configured after both springs are cancelled and before animateToFinalPosition starts
            // them, so the new stiffness applies to this tap.
            BottomNavAnimHelper.getScaleSpring(
                it,
                R.id.tag_key1,
                DynamicAnimation.SCALE_X
            ).spring.apply {
                // Same stiffness and no bounce on both axes keep X and Y in step, giving a uniform
                // shrink.
                setStiffness(800f)
                // DAMPING_RATIO_NO_BOUNCY is critical damping, so the scale settles at 0.8 without
                // dipping below it.
                setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
            }
            BottomNavAnimHelper.getScaleSpring(
                it,
                R.id.tag_key2,
                DynamicAnimation.SCALE_Y
            ).spring.apply {
                setStiffness(800f)
                setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
            }
            // Scale 0.8 means the icon shrinks to 80% of its size.
            BottomNavAnimHelper.getScaleSpring(
                it,
                R.id.tag_key1,
                DynamicAnimation.SCALE_X
            ).animateToFinalPosition(0.8f)

            // animateToFinalPosition starts from the view's current scale, so a tap during an
            // earlier animation continues smoothly rather than jumping.
            BottomNavAnimHelper.getScaleSpring(
                it,
                R.id.tag_key2,
                DynamicAnimation.SCALE_Y
            ).animateToFinalPosition(0.8f)
        }
        // Example: a title of "My Cart" becomes "my-cart"; each whitespace character is replaced
        // separately, so two spaces give "--".
        activity.tracker.onEvent(
            // replace all whitespace in the menu item title with '-'
            ClickEvent(
                "bottom-menu",
                menuItem.title.toString().lowercase().replace("\\s".toRegex(), "-")
            )
        )
    }
}
