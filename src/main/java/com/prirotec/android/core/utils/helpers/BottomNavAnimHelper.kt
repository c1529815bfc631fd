/*
 * Plays the favorites icon's grow-and-shrink springs and an optional rising deal image.
 * animation() resets isAnimatingPart2, floats the image over the icon unless this session has seen
 * it, hooks endListener to both icon scale springs and grows the icon to 1.3. The first uncanceled
 * icon end detaches endListener from both springs and posts BottomNavAnimRunnable after 300 ms.
 * saveBundle keeps the seen flag, which imageAlpha sets. Icon springs live in view tags, so every
 * caller shares the same instances.
 */
package com.prirotec.android.core.utils.helpers

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import coil.load
import com.prirotec.android.R
import com.prirotec.android.core.activities.BottomNavAnimRunnable
import com.prirotec.android.core.activities.MainNavActivity

/**
 * Springs of the bottom navigation icons. A new favorite makes the favorites icon grow while the
 * deal's image (once per session) rises over it; then BottomNavAnimRunnable shrinks both back.
 */
class BottomNavAnimHelper(private val activity: MainNavActivity) {

    val favoriteMenuId = R.id.menu_favorites
    var isAnimatingPart2 = false
    /**
     * Holds "SEEN_ANIMATION_SESSION" for as long as this helper lives; once it is true,
     * animation() skips the image.
     */
    val saveBundle = Bundle()

    /**
     * Falls back to the whole bottom navigation view when no item view has the favorites id.
     */
    private val favIcon: View
        get() = getBottomIconView(favoriteMenuId) ?: activity.binding.bottomNavigation

    /**
     * A new getter call each time, yet it returns the spring cached in the icon's tag; tag_key1
     * for X and tag_key2 for Y are the same keys IconScaleDownEndListener uses.
     */
    val menuFavScaleX: SpringAnimation get() = getScaleSpring(favIcon, R.id.tag_key1, DynamicAnimation.SCALE_X)
    val menuFavScaleY: SpringAnimation get() = getScaleSpring(favIcon, R.id.tag_key2, DynamicAnimation.SCALE_Y)

    /**
     * Starts invisible; animation() adds it to the window's decor view on first use.
     */
    private val image = ImageView(activity).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        alpha = 0f
    }
    val imageAlpha = SpringAnimation(image, DynamicAnimation.ALPHA, 0f).apply {
        // Only an uncanceled fade down to 0 while isAnimatingPart2 is true marks the image as
        // seen.
        addEndListener { _, canceled, value, _ ->
            if (!canceled && value == 0f && isAnimatingPart2) saveBundle.putBoolean("SEEN_ANIMATION_SESSION", true)
        }
    }
    val imageScaleX = SpringAnimation(image, DynamicAnimation.SCALE_X, 1f)
    val imageScaleY = SpringAnimation(image, DynamicAnimation.SCALE_Y, 1f)
    val imageTransY = SpringAnimation(image, DynamicAnimation.TRANSLATION_Y, 0f)
    /**
     * The icon's y in the window, where the image starts its rise.
     */
    var imageFinalY = 0f

    /** After the favorites icon has grown, the second phase shrinks it back. */
    val endListener = object : DynamicAnimation.OnAnimationEndListener {
        override fun onAnimationEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            // Removed from both springs, because it was added to both; the second spring's end
            // then posts nothing, so the runnable runs once.
            menuFavScaleX.removeEndListener(this)
            menuFavScaleY.removeEndListener(this)
            if (!canceled) favIcon.postDelayed(BottomNavAnimRunnable(this@BottomNavAnimHelper), 300)
        }
    }

    fun getBottomIconView(itemId: Int): View? = activity.binding.bottomNavigation.findViewById(itemId)

    fun animation(imageUrl: String?) {
        val icon = favIcon
        isAnimatingPart2 = false
        // With the image already seen or no url, only the icon springs run.
        if (!saveBundle.getBoolean("SEEN_ANIMATION_SESSION", false) && imageUrl != null) {
            val root = activity.window.decorView as ViewGroup
            if (image.parent == null) {
                // Twice spacing8 square; added only once, while it has no parent.
                val size = activity.resources.getDimensionPixelSize(R.dimen.spacing8) * 2
                root.addView(image, FrameLayout.LayoutParams(size, size))
            }
            image.load(imageUrl)
            val location = IntArray(2).also { icon.getLocationInWindow(it) }
            // Centres the image on the icon: an icon at x 500 and 120 wide with a 64 px image
            // gives 500 + 28 = 528.
            image.x = location[0] + (icon.width - image.layoutParams.width) / 2f
            image.y = 0f
            imageFinalY = location[1].toFloat()
            // y stays 0 and the translation carries the offset, so the rise is a single
            // translation spring.
            image.translationY = imageFinalY
            imageScaleX.animateToFinalPosition(1f)
            imageScaleY.animateToFinalPosition(1f)
            imageAlpha.animateToFinalPosition(1f)
            // Rises 1.5 image heights above the icon, e.g. 96 px for a 64 px image.
            imageTransY.animateToFinalPosition(imageFinalY - image.layoutParams.height * 1.5f)
        }
        menuFavScaleX.addEndListener(endListener)
        menuFavScaleY.addEndListener(endListener)
        // The medium bouncy damping makes the icon overshoot 1.3 before it settles.
        menuFavScaleX.spring.setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
        menuFavScaleY.spring.setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
        menuFavScaleX.animateToFinalPosition(1.3f)
        menuFavScaleY.animateToFinalPosition(1.3f)
    }

    /** Once a tapped icon has shrunk, it springs back to its size. */
    class IconScaleDownEndListener(private val view: View) : DynamicAnimation.OnAnimationEndListener {
        override fun onAnimationEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            // Detached from the spring that ended only; a canceled shrink leaves the icon where it
            // stopped.
            animation.removeEndListener(this)
            if (canceled) return
            getScaleSpring(view, R.id.tag_key1, DynamicAnimation.SCALE_X).animateToFinalPosition(1f)
            getScaleSpring(view, R.id.tag_key2, DynamicAnimation.SCALE_Y).animateToFinalPosition(1f)
        }
    }

    companion object {
        /** The view's spring for the property, kept in the view's tag under tagKey. */
        fun getScaleSpring(view: View, tagKey: Int, property: DynamicAnimation.ViewProperty): SpringAnimation =
            view.getTag(tagKey) as? SpringAnimation
                ?: SpringAnimation(view, property, 1f).also { view.setTag(tagKey, it) }
    }
}
