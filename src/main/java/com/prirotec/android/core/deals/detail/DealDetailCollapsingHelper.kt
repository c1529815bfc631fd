package com.prirotec.android.core.deals.detail

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.Transition
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutMenuCartFloatBadgeBinding
import com.prirotec.android.core.utils.helpers.ClickableViewDelegate
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout

/**
 * Handles the collapsing toolbar behaviour of the [DealDetailFragment] while its list scrolls.
 */
internal class DealDetailCollapsingHelper(
        internal val fragment: DealDetailFragment
) {

    internal var backIconView: View? = null
    internal var titleTv: TextView? = null
    internal var menuBinding: LayoutMenuCartFloatBadgeBinding? = null
    internal var isShowingToolbar = true
    internal var iconElevation: Float = 0.toFloat()

    internal var animator: ValueAnimator? = null
    internal var transition: Transition? = null

    internal val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            // Only the first item counts as the anchor, and only when it is the image carousel;
            // otherwise the toolbar is treated as shown.
            val imageContainer = rv.findViewHolderForLayoutPosition(0)?.itemView
                    ?.takeIf { it.id == R.id.dealImageCarouselContainer }
            val anchorY = imageContainer?.run { top + height } ?: 0
            // The toolbar shows once the bottom of the carousel reaches or passes the top of the
            // list.
            val showToolbar = anchorY <= 0
            val shouldAnimate = dy != 0

            // No state change: only keep the shared element transition in step, cleared while the
            // toolbar is shown.
            if (isShowingToolbar == showToolbar) {
                if (showToolbar) {
                    fragment.sharedElementEnterTransition = null
                } else if (!showToolbar) {
                    fragment.sharedElementEnterTransition = transition
                }
                return@onScrolled
            }

            isShowingToolbar = showToolbar
            // Cancel any running fade so two animators never write the app bar alpha at once.
            animator?.cancel()
            animator = null

            // Alpha of the app bar background
            val alpha = if (showToolbar) 0xFF else 0
            // Opacity of the title
            val opacity = if (showToolbar) 1f else 0f
            // The app bar only casts its outline shadow while the toolbar is shown
            val clipOutline = if (showToolbar) ViewOutlineProvider.BOUNDS else null
            // The floating icons only cast a shadow while the toolbar is hidden
            val offset = if (showToolbar) 0f else iconElevation
            // Elevation switches at once, without animating, in both paths.
            backIconView?.elevation = offset
            menuBinding?.rootView?.elevation = offset

            // A zero dy comes from layout rather than a user scroll, so skip the fade.
            if (!shouldAnimate) {
                // No vertical scroll, apply the new state immediately
                titleTv?.alpha = opacity
                fragment.binding.dealDetailAppBar.background?.alpha = alpha
                fragment.binding.dealDetailAppBar.outlineProvider = clipOutline
                return@onScrolled
            }

            // Drop the outline before fading out so no shadow lingers under a transparent bar.
            if (!showToolbar) {
                fragment.binding.dealDetailAppBar.outlineProvider = clipOutline
            }
            // Starts from the title's current alpha so a reversed fade continues smoothly; e.g.
            // fading in from 0.4 runs 0.4 to 1.
            animator = ValueAnimator.ofFloat(titleTv?.alpha ?: (1f - opacity), opacity).apply {
                duration = 200L
                addUpdateListener {
                    val value = it.animatedValue as Float
                    fragment.binding.dealDetailAppBar.background?.alpha = (value * 0xFF).toInt()
                    titleTv?.alpha = value
                    // The outline is only applied when the fade ends at 1, which happens only when
                    // showing.
                    if (value == 1f) {
                        // Animation is complete, apply the outline provider
                        fragment.binding.dealDetailAppBar.outlineProvider = clipOutline
                    }
                }
                start()
            }
        }
    }

    /**
     * Accessibility delegate describing the shopping cart badge action.
     */
    internal inner class ShoppingCartAccessibility : ClickableViewDelegate() {

        override fun getActionText(): String {
            // Returns an empty string when the fragment is detached from its context.
            return fragment.context?.getString(R.string.view_shopping_bag).orEmpty()
        }

        override fun isCorrectType(host: View): Boolean {
            return host is RelativeLayout
        }
    }

    /**
     * Keeps the refresh spinner of a [JaneSwipeRefreshLayout] below the laid out anchor view by
     * adjusting its progress offsets whenever the anchor height changes.
     */
    internal class RefreshLayoutListener constructor(
            view: JaneSwipeRefreshLayout
    ) : View.OnLayoutChangeListener {

        internal var anchorHeight = 0
        internal val view: SwipeRefreshLayout = view
        /**
         * Spinner travel distance of 56dp below the anchor.
         */
        internal val offset = view.context.dp2Px(56)

        override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val height = view?.height ?: 0

            // Skip repeated layouts with an unchanged height so the offsets are not reset on every
            // pass.
            if (anchorHeight == height) {
                return
            }

            anchorHeight = height
            // For example, a 300px anchor with a 168px offset gives a spinner range of 300 to 468.
            val end = height + offset

            // Move the spinner start and end positions below the anchor
            this.view.setProgressViewOffset(true, height, end)
        }
    }
}
