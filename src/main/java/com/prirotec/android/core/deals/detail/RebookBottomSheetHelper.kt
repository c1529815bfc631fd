/*
 * Keeps a rebook bottom sheet on the deal detail screen in step with its drag position, its
 * settled state and the rebook data held in RebooksViewModel. The fragment's onCreate loads icons
 * and sizes and watches each new view lifecycle. Slide callbacks move and scale the status image,
 * the request button and the background, while state callbacks run updateViews and then refresh
 * the button text. bottomSheetBinding and bottomSheetBehaviour are nullable, so most view work
 * returns early or is skipped while they are null. updateRebookProduct runs the views, text and
 * peek-height updates in that order for a new rebook state.
 */
package com.prirotec.android.core.deals.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirotec.android.R
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.databinding.LayoutRebookBottomSheetBinding
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.utils.helpers.ErrorHandler
import com.prirotec.android.core.views.OptionSelectionView
import com.prirotec.android.kotlinx.getThemeColor
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.atomic.AtomicBoolean

class RebookBottomSheetHelper(val fragment: DealDetailFragment) : BottomSheetBehavior.BottomSheetCallback(), DefaultLifecycleObserver {
    val clickSpan = RebookClickSpan(this)
    val rebooksViewModel: RebooksViewModel by fragment.viewModel()


    var bottomSheetBinding: LayoutRebookBottomSheetBinding? = null


    lateinit var progressIndicator: CircularProgressDrawable


    lateinit var bellIcon: Drawable
    lateinit var rebookedIcon: InsetDrawable


    /**
     * Pixel size of the status image while collapsed; onSlide uses it to derive the image's
     * starting scale and offset.
     */
    var collapsedStatusSize = 0f
    /**
     * Set true by subscribeRebooks, one flag for each value of isType, before the rebook request
     * is sent.
     */
    val pendingSentAnim = AtomicBoolean(false)
    val pendingNotifiedAnim = AtomicBoolean(false)
    var bottomExtraMargin = 0
    /**
     * Its contents are formatted into request_any, which is the button text once notifications are
     * on and the sheet is not expanded.
     */
    val stringBuilder = StringBuilder()
    /**
     * Zero means no peek height is known yet, so updateBottomSheetSize does nothing.
     */
    var peekHeight = 0

    val optionListener = RebookOptionClickListener(this)
    val rebookListener = RebookSheetActionClickListener(this)
    /**
     * One 300 ms transition is shared by updateViews and animateStatus.
     */
    val transition = AutoTransition().setDuration(300)
    /**
     * Posted 4000 ms after the status switches to sent, and removed when it switches back.
     */
    val showSentRunnable = ShowSentRunnable(this, true)
    var bottomSheetBehaviour: BottomSheetBehavior<View>? = null

    val backListener = RebookBackPressedCallback(this)
    val layoutListener = RebookSheetLayoutChangeListener(this)
    val viewLifecycleListener = ViewLifecycleListener(this)

    //sends the rebook request again once the login flow returns
    val loginResultListener = FragmentResultListener { _, _ ->
        rebooksViewModel.updateRebook(true, false)
    }

    init {
        // Registers the helper so that onCreate runs with the fragment's own lifecycle.
        fragment.lifecycle.addObserver(this)
    }

    /**
     * A null flow value counts as not notified.
     */
    val isNotified: Boolean
        get() = rebooksViewModel.rebookFlow.value?.hasRebookNotification == true

    override fun onCreate(owner: LifecycleOwner) {
        with(fragment) {
            val context = requireContext()

            collapsedStatusSize = resources.getDimension(R.dimen.rebook_collapsed_status_size)

            // The non-null assertion throws if the drawable cannot be loaded.
            bellIcon = AppCompatResources.getDrawable(context, R.drawable.ic_notifications_none)!!
            // The star is inset by spacing1 on every side.
            rebookedIcon = InsetDrawable(
                AppCompatResources.getDrawable(context, R.drawable.ic_star),
                context.resources.getDimensionPixelSize(R.dimen.spacing1)
            )

            progressIndicator = CircularProgressDrawable(context).apply {
                setStyle(CircularProgressDrawable.LARGE)
                setColorSchemeColors(context.getThemeColor(R.attr.colorOnPrimary))
                // The spinner starts animating as soon as it is created.
                start()
            }

            bottomExtraMargin = context.resources.getDimensionPixelSize(R.dimen.spacing10)

            // The fragment gets a new view lifecycle each time its view is recreated, so the
            // listener is added to every one; null owners are skipped.
            viewLifecycleOwnerLiveData.observe(this) { viewLifecycleOwner ->
                viewLifecycleOwner?.lifecycle?.addObserver(viewLifecycleListener)
            }
        }
    }

    override fun onSlide(bottomSheet: View, offset: Float) {
        val binding = bottomSheetBinding ?: return

        //offset is 1 when the height of the sheet is fully expanded
        //if offset is < 0 then it's in a collapsed state
        //if it's collapsed then we have nothing to do
        if (offset < 0) return

        //translate the status image to the center of the bottom sheet
        binding.rebookStatusIv.also {
            // With a layout height of 96 and collapsedStatusSize of 48, distance is 24; at offset
            // 1 translationY is 0, and at offset 0 it is -(top + 24). At offset 0 the image is
            // scaled to half about its centre, so its visible top edge lies at top + 24 and the
            // shift moves that edge to 0.
            val distanceToPosition = (it.layoutParams.height - collapsedStatusSize) / 2
            it.translationY = (offset - 1) * (it.top + distanceToPosition)


            //scale the image from collapsed size -> expanded size
            val startScale = collapsedStatusSize / it.layoutParams.height
            // Scale runs linearly from 48/96 = 0.5 at offset 0 up to 1.0 at offset 1.
            it.scaleX = startScale + (offset * ((it.layoutParams.height - collapsedStatusSize) / it.layoutParams.height))
            it.scaleY = it.scaleX
        }

        //make the background blend into the transparent status bar
        (bottomSheet.background as RebookBackground).apply {
            // The background's offset is inverted, so it is 0 when fully expanded, which removes
            // the top inset in setInnerBounds.
            this.offset = 1f - offset
            setInnerBounds()
            invalidateSelf()
        }

        //move rebook btn to balance out the status img height
        binding.rebookRequestBtn.also {
            // At offset 0 the button moves up until its top sits at fakeTopPadding; at offset 1 it
            // returns to its laid-out position.
            val fakeTopPadding =
                collapsedStatusSize + binding.rebookStatusContainer.height
            it.translationY = (offset - 1) * (it.top - fakeTopPadding)
        }
    }

    override fun onStateChanged(view: View, newState: Int) {
        //keep track of what state the bottom sheet is in
        when (newState) {
            // Dragging and settling leave isRebookShown unchanged.
            BottomSheetBehavior.STATE_EXPANDED -> rebooksViewModel.isRebookShown = true
            BottomSheetBehavior.STATE_COLLAPSED -> rebooksViewModel.isRebookShown = false
        }

        //scroll is saved when the bottom sheet is collapsed in between states
        //we need to forcefully reset it to the top
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            view.scrollTo(0, 0)
        }
        // Runs on every state change with animation, including intermediate states.
        updateViews(newState, true)

        //cancel any outstanding animations if any so that the edit prefs view is not shown
        if (newState == BottomSheetBehavior.STATE_DRAGGING && bottomSheetBinding?.rebookStatusSent?.isVisible == true) {
            // Reverts to the main status without animation and removes the pending runnable.
            animateStatus(false, false)
        }


        if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // The text depends on whether the sheet is expanded, so it is refreshed only once the
            // sheet has settled.
            updateRebookBtnText()
        }

    }

    fun updateViews(state: Int, animate: Boolean) {
        val binding = bottomSheetBinding ?: return
        val isExpanded = state == BottomSheetBehavior.STATE_EXPANDED

        //disable scrolling on the bottom sheet depending on if the bottom sheet fully expanded
        binding.rootView.isScrollEnabled = isExpanded

        //takeIf is used to prevent use after the fragment is destroyed
        fragment.takeIf { it.isViewAlive }?.binding?.dealDetailSwipeRefresh?.apply disableAccessibility@ {
            // While expanded, the content behind the sheet is hidden from accessibility services
            // and cannot take focus.
            val importantForAccessibility =
                if (isExpanded) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            @Suppress("OVERRIDE_DEPRECATION")
            this.importantForAccessibility = importantForAccessibility

            descendantFocusability =
                if (isExpanded) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        }

        // The back callback is active only while the sheet is expanded.
        backListener.isEnabled = isExpanded

        val isStatusHidden = state != BottomSheetBehavior.STATE_EXPANDED

        // Preference rows show only when expanded and the trait container has at least one child.
        val hasPrefRows = binding.rebookTraitContainer.childCount != 0 && !isStatusHidden
        val hidePrefRows = !hasPrefRows

        // True for every state except collapsed, including dragging.
        val isFullyHidden = state != BottomSheetBehavior.STATE_COLLAPSED

        if (animate) {
            // Must start before the visibility changes below so that they animate.
            TransitionManager.beginDelayedTransition(binding.rebookSheetContainer, transition)
        }

        //show the initial views only when the sheet is fully expanded
        binding.rebookAllSetTv.isInvisible = isStatusHidden
        binding.rebookDescriptionTv.isInvisible = isStatusHidden
        // Views that are already gone stay gone; isInvisible only switches between visible and
        // invisible.
        if (!binding.rebookEditPrefs.isGone) binding.rebookEditPrefs.isInvisible = isStatusHidden

        if (!binding.rebookDivider.isGone) binding.rebookDivider.isInvisible = hidePrefRows

        binding.rebookRequestDescTv.isInvisible = hidePrefRows
        binding.rebookTraitContainer.isInvisible = hidePrefRows

        binding.rebookStatusContainer.isInvisible = isFullyHidden //the status container is only shown while the sheet is collapsed
    }

    fun updateRebookBtnText() {
        val binding = bottomSheetBinding

        binding?.rebookRequestBtn?.apply {
            // Not notified gives notify_me; notified and expanded gives send_request; notified
            // otherwise gives request_any.
            text = if (isNotified) {
                if (bottomSheetBehaviour?.state == BottomSheetBehavior.STATE_EXPANDED)
                    context.getString(R.string.send_request)
                else
                    context.getString(R.string.request_any, stringBuilder)
            } else {
                context.getString(R.string.notify_me)
            }

            // The bell icon shows only before notifications are turned on.
            @Suppress("OVERRIDE_DEPRECATION")
            icon = if (isNotified) null else bellIcon
        }
    }

    fun updateBottomSheetSize() {
        if (peekHeight == 0) return

        bottomSheetBinding?.apply {
            //hide the rebooks btn when notifications are on but there are no preferences to pick yet
            rebookRequestBtn.isInvisible =
                isNotified && rebookTraitContainer.childCount == 0

            bottomSheetBehaviour?.apply {
                // With a peekHeight of 300, a button height of 56 and a bottom padding of 16, the
                // hidden-button peek is 300 - 56 - 16 = 228; false applies it without animation.
                setPeekHeight(
                    if (rebookRequestBtn.isInvisible)
                        this@RebookBottomSheetHelper.peekHeight - rebookRequestBtn.height - rebookStatusContainer.paddingBottom
                    else
                        this@RebookBottomSheetHelper.peekHeight,
                    false
                )
            }
        }
    }

    fun animateStatus(sent: Boolean, animate: Boolean) {
        bottomSheetBinding?.apply {
            // Returns when already in the requested state, so the runnable is not posted twice.
            if (sent == rebookStatusSent.isVisible) return@apply

            if (animate) TransitionManager.beginDelayedTransition(rebookStatusContainer, transition)

            rebookStatusSent.isInvisible = !sent
            rebookStatusMain.isInvisible = sent

            if (sent) {
                rebookStatusContainer.postDelayed(showSentRunnable, 4000)
            } else {
                rebookStatusContainer.removeCallbacks(showSentRunnable)
            }
        }
    }

    /** Collapses the sheet and shows the error on the given view. */
    fun closeWithError(rootView: View, error: Throwable) {
        bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
        // The sheet collapses either way, and the toast appears only when the view is attached to
        // a window.
        if (rootView.isAttachedToWindow) fragment.errorHandler.showException(style = ErrorHandler.STYLE_TOAST, throwable = error)
    }

    /** Brings the sheet's views in line with a new rebook state. */
    fun updateRebookProduct(state: RebookState?) {
        // A null state is ignored, and a missing behaviour is treated as collapsed.
        state ?: return
        updateViews(bottomSheetBehaviour?.state ?: BottomSheetBehavior.STATE_COLLAPSED, false)
        updateRebookBtnText()
        updateBottomSheetSize()
    }

    /**
     * Formats stringId with a single argument, the sold-out text when the deal is sold out and the
     * expired text otherwise, including when deal is null.
     */
    fun getDealStatus(stringId: Int) =
        fragment.getString(stringId, fragment.getString(if (fragment.deal?.isSoldOut == true) R.string.this_item_has_sold_out else R.string.this_item_is_expired))

    fun subscribeRebooks(isType: Boolean) {
        if (fragment.userSession.isLoggedIn()) {
            if (isType) {
                pendingSentAnim.set(true)
            } else {
                pendingNotifiedAnim.set(true)
            }

            // The id returned by updateRebook is looked up as a view tag in the trait container,
            // and a matching option is clicked; if nothing matches, no click happens.
            val id = rebooksViewModel.updateRebook(true, isType)

            bottomSheetBinding?.rebookTraitContainer?.findViewWithTag<OptionSelectionView>(id)?.performClick()
        } else {
            // Users who are not logged in go to auth under this request key.
            fragment.navigationHandler.goToAuth(AuthArguments(RegisterSectionType.REBOOKS, "rebookLoginFlowRequestKey"))
        }
    }

    /**
     * A sheet background that draws a surface-coloured GradientDrawable with a primary-coloured
     * stroke, whose top edge moves down by up to top pixels as the sheet collapses.
     */
    class RebookBackground(context: Context, private val top: Int) : Drawable() {
        private val strokeSize = context.resources.getDimensionPixelSize(R.dimen.rebook_background_stroke)

        private val gradientDrawable = GradientDrawable().apply {
            setColor(context.getThemeColor(R.attr.colorSurface))
            setStroke(strokeSize, context.getThemeColor(R.attr.colorPrimary))
        }

        /**
         * 1 gives the full top inset used while collapsed, and 0 puts the gradient flush with the
         * bounds.
         */
        var offset: Float = 1f

        /**
         * Alpha and colour filters are not applied to the inner drawable.
         */
        override fun setAlpha(alpha: Int) {
            //no-op
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            //no-op
        }

        override fun getOpacity(): Int {
            return gradientDrawable.opacity
        }

        override fun draw(canvas: Canvas) {
            gradientDrawable.draw(canvas)
        }

        override fun onBoundsChange(bounds: Rect) {
            // Recomputes the inner bounds whenever the drawable's own bounds change.
            setInnerBounds()
        }

        fun setInnerBounds() {
            // With top 40 and offset 0.5, the gradient starts 20 px below the bounds' top.
            gradientDrawable.bounds = Rect(
                bounds.left - strokeSize, bounds.top + (top * offset).toInt(),
                bounds.right + strokeSize, bounds.bottom + strokeSize //push the stroke outside the sides and bottom
            )
        }
    }
}
