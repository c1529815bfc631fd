/*
 * Base class for bottom sheet dialog fragments that inflates layoutId and gives the sheet a
 * surface-tinted, elevated MaterialShapeDrawable whose corner rounding is animated. onCreateDialog
 * builds the drawable and a ValueAnimator, then a show listener finds the sheet view, sets up its
 * BottomSheetBehavior and, on the next frame, expands it to the parent's height. From then on the
 * layout-change listener and the behavior callback animate the corners flat while the expanded
 * sheet fills its parent and rounded again when it is dragged or gets shorter. currentState,
 * shared by the animator listener and the callback, keeps repeated states from restarting the
 * animation. onDestroyView detaches everything set up in onCreateDialog.
 */
package com.prirotec.android.core.fragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.prirotec.android.R
import com.prirotec.android.core.utils.ext.ensureMaxWidth
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.ui.ext.usePartialFullScreen
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.OnApplyInsetsListener
import dev.chrisbanes.insetter.sidesOf
import dev.chrisbanes.insetter.windowInsetTypesOf

open class BaseBottomSheetFragment(@LayoutRes val layoutId: Int = 0) :
    BottomSheetDialogFragment(), FragmentScreenInfoProvider {

    /**
     * Drives the drawable's interpolation; created in onCreateDialog and cleared in onDestroyView,
     * after which animate does nothing.
     */
    private var animator: ValueAnimator? = null
    private var materialShapeDrawable: MaterialShapeDrawable? = null
    internal var bottomSheet: FrameLayout? = null
    /**
     * Last corner state acted on; null until first set, and HALF_EXPANDED here only marks that an
     * animation ended rounded.
     */
    private var currentState: Int? = null

    final override val screenRecordMask: Boolean = false

    /**
     * Overrides returning false leave the sheet at peek height 0 after it is shown instead of
     * expanding it.
     */
    open fun getExpandAtStart() = true

    /**
     * If an animation is running it continues from its current value, so reversing mid-way does
     * not jump; e.g. at 0.4, animate(0f, 1f) runs 0.4 to 1.
     */
    private fun animate(from: Float, to: Float) {
        val start = if (animator?.isRunning == true) animator?.animatedValue as Float else from
        animator?.apply {
            setFloatValues(start, to)
            start()
        }
    }

    /**
     * Null before the dialog exists or when it is not a BottomSheetDialog, so callers must handle
     * a missing behavior.
     */
    fun getBehavior(): BottomSheetBehavior<FrameLayout>? =
        when (val dialog = dialog) {
            is BottomSheetDialog -> dialog.behavior
            else -> null
        }

    final override fun getTheme() = R.style.BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // layoutId must name a layout resource when this implementation is used.
        return inflater.inflate(layoutId, container, false)
    }

    @CallSuper
    override fun onDestroyView() {
        // Removes every listener added in onCreateDialog so the dialog, behavior, animator and
        // sheet stop calling back into this fragment once its view is gone.
        super.onDestroyView()
        dialog?.setOnShowListener(null)
        getBehavior()?.removeBottomSheetCallback(callback)
        animator?.removeUpdateListener(listener)
        animator = null
        bottomSheet?.removeOnLayoutChangeListener(layoutChange)
        bottomSheet = null
    }

    @CallSuper
    open fun onPreExpand() = Unit

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog?.takeIf { usePartialFullScreen })?.run {
            findViewById<View>(R.id.container)?.let {
                Insetter.builder()
                    .padding(
                        windowInsetTypesOf(
                            ime = true,
                            navigationBars = true,
                            statusBars = true
                        ),
                        sidesOf(top = true)
                    )
                    .consume(Insetter.CONSUME_AUTO)
                    .applyToView(it)
            }
            // Turns off the coordinator's own system-window fitting, leaving the top inset to the
            // container padding set above.
            findViewById<View>(R.id.coordinator)?.fitsSystemWindows = false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        PickerBottomSheetDialog(requireContext(), theme).also { dialog ->
            val model = ShapeAppearanceModel.builder(
                requireContext(),
                R.style.ShapeAppearanceBottomSheetDialog,
                R.style.ShapeAppearanceBottomSheetDialog,
            ).build()
            val materialShapeDrawable = MaterialShapeDrawable(model)
            materialShapeDrawable.let {
                it.initializeElevationOverlay(dialog.context)
                it.elevation =
                    resources.getDimension(R.dimen.card_elevation)
                it.setTint(
                    requireContext().getThemeColor(R.attr.colorSurface, 0)
                )
                // Interpolation 1 draws the shape model's rounded corners; 0 draws them flat.
                it.setInterpolation(1f)
            }
            this.materialShapeDrawable = materialShapeDrawable

            val animator = ValueAnimator()
            animator.apply {
                setFloatValues(0f, 1f)
                // Each corner transition lasts 500 ms.
                duration = 500
                addUpdateListener(listener)
            }
            this.animator = animator

            dialog.setOnShowListener { d ->
                (d as? BottomSheetDialog)?.run {
                    findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                        bottomSheet.background = this@BaseBottomSheetFragment.materialShapeDrawable
                        this@BaseBottomSheetFragment.bottomSheet = bottomSheet

                        (bottomSheet.parent as? ViewGroup)?.ensureMaxWidth(0)

                        val behavior = dialog.behavior
                        // Peek height 0 plus skipCollapsed means the sheet is either hidden or
                        // expanded, with no collapsed resting state.
                        behavior.peekHeight = 0
                        behavior.addBottomSheetCallback(callback)
                        dialog.dismissWithAnimation = true
                        behavior.skipCollapsed = true

                        // Posted so the sheet and its parent are measured before their heights are
                        // compared.
                        bottomSheet.post {
                            onPreExpand()

                            val parentHeight = (bottomSheet.parent as? View)?.measuredHeight ?: 0
                            // Already expanded at full parent height: corners go flat at once, and
                            // marking EXPANDED makes the callback ignore the following EXPANDED
                            // event instead of animating.
                            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED &&
                                bottomSheet.measuredHeight == parentHeight
                            ) {
                                this@BaseBottomSheetFragment.materialShapeDrawable
                                    ?.setInterpolation(0f)
                                currentState = BottomSheetBehavior.STATE_EXPANDED
                            }
                            if (getExpandAtStart()) {
                                // Peek height equals the parent height, so expansion fills the
                                // parent and animates.
                                behavior.setPeekHeight(parentHeight, true)
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        // Keeps corner rounding in step with later height changes of the sheet.
                        bottomSheet.addOnLayoutChangeListener(layoutChange)
                    }
                }
            }
        }

    /**
     * Applies every frame to the drawable; on the last frame an end value of 0f records EXPANDED
     * and any other value HALF_EXPANDED, so animate(0f, 1f) ending at 1 lets the next EXPANDED
     * event pass the duplicate check.
     */
    private val listener = ValueAnimator.AnimatorUpdateListener {
        materialShapeDrawable?.setInterpolation(it.animatedValue as Float)
        if (it.currentPlayTime >= it.duration) {
            currentState = when (it.animatedValue) {
                0f -> BottomSheetBehavior.STATE_EXPANDED
                else -> BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
    }

    // Flattens the corners while the sheet fills its parent and rounds them otherwise
    private val layoutChange = View.OnLayoutChangeListener { view, _, top, _, bottom, _, _, _, _ ->
        val height = bottom - top
        // E.g. parent measured 800 px: sheet height 800 gives target 0f (flat), 600 gives 1f
        // (rounded).
        val target = if (height == (view.parent as? View)?.measuredHeight ?: 0) 0f else 1f
        if (getBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED &&
            (materialShapeDrawable?.interpolation != target)
        ) {
            // Elvis binds looser than minus, so with no drawable the start is 1 - target, the
            // opposite of the target.
            animate(materialShapeDrawable?.interpolation ?: 1 - target, target)
        }
    }

    private val callback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Ignores a state equal to the recorded one, avoiding repeated animations.
            if (currentState != null && currentState == newState) return
            // Only EXPANDED and DRAGGING affect the corners; every other state is ignored.
            if (newState != BottomSheetBehavior.STATE_EXPANDED &&
                newState != BottomSheetBehavior.STATE_DRAGGING
            ) {
                return
            }

            val sheet = this@BaseBottomSheetFragment.bottomSheet
            if (newState == BottomSheetBehavior.STATE_EXPANDED &&
                sheet != null &&
                (
                    sheet.measuredHeight == (
                        (sheet.parent as? View)?.measuredHeight ?: 0
                        )
                    )
            ) {
                // Expanded at full parent height: animate corners from rounded to flat.
                currentState = BottomSheetBehavior.STATE_EXPANDED
                animate(1f, 0f)
                return
            }

            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                if (currentState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Dragging away from the flat, full-height state rounds the corners again.
                    animate(0f, 1f)
                }
                currentState = BottomSheetBehavior.STATE_DRAGGING
            }
        }

        // Corner changes depend on state changes only, not the slide offset.
        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    companion object {

        @JvmStatic
        fun applyBottomInset(group: ViewGroup) {
            // No-op unless partial full screen is in use.
            if (!usePartialFullScreen) return
            Insetter.builder()
                .setOnApplyInsetsListener(
                    OnApplyInsetsListener { view, windowInsets, initialState ->
                        val extraBottomPadding = maxOf(
                            windowInsets.getInsets(16).bottom,
                            windowInsets.getInsets(
                                WindowInsetsCompat.Type.systemBars()
                            ).bottom
                        )
                        // Bottom padding is the view's initial padding plus the larger of the
                        // type-mask-16 and system-bar bottom insets; e.g. initial 8, system bars
                        // 48, other 0 gives 56.
                        view.updatePadding(
                            bottom = extraBottomPadding + initialState.paddings.bottom
                        )
                    }
                )
                .applyToView(group)
        }
    }
}
