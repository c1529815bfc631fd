/*
 * Shows Compose content inside a Material bottom sheet dialog that opens fully expanded. The
 * constructor makes a DialogLayout the content view and copies the host composeView's lifecycle,
 * ViewModel store and saved-state owners onto it. It then applies the first parameters through
 * updateParameters. Callers pass content with setContent, refresh the callback, cancelability and
 * direction with updateParameters, and release it with disposeComposition. A sheet callback and a
 * ValueAnimator animate the background's shape interpolation when the sheet reaches or leaves the
 * top, and cancel reports to onDismissRequest.
 */
package com.prirotec.android.core.ui.common

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.ContextThemeWrapper
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.prirotec.android.R
import java.util.UUID

@SuppressLint("VisibleForTests", "RestrictedApi")
internal class DialogWrapper(
    private var onDismissRequest: () -> Unit,
    cancelable: Boolean,
    composeView: View,
    layoutDirection: LayoutDirection,
    uuid: UUID?,
) : BottomSheetDialog(
    ContextThemeWrapper(
        composeView.context,
        R.style.OverlayBottomSheetDialogInterop
    ),
) {

    private val dialogLayout: DialogLayout

    /**
     * Drives the background's interpolation over 500 ms; checkForFullExpanded resets its float
     * range before each fresh start.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        addUpdateListener { animation -> materialBg?.setInterpolation(animation.animatedValue as Float) }
    }

    private var isShapeExpanded = false

    private var materialBg: MaterialShapeDrawable? = null

    init {
        val window = checkNotNull(window) { "Dialog has no window" }

        // Runs after show, when the sheet container can be found; it grabs the container's
        // background for the animator and forces the expanded state.
        setOnShowListener {
            val bottomSheet = findViewById<View>(com.prirotec.android.R.id.design_bottom_sheet)
            materialBg = bottomSheet?.background as? MaterialShapeDrawable
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialogLayout = DialogLayout(context, window).apply {
            setTag(R.id.compose_view_saveable_id_tag, "Dialog:$uuid")
        }
        setContentView(dialogLayout)
        // Turns off the behavior's own shape animation so the animator above is the only thing
        // changing the interpolation.
        behavior.disableShapeAnimations()
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                checkForFullExpanded(bottomSheet)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                checkForFullExpanded(bottomSheet)
            }
        })

        // The dialog window is a separate view tree, so these owners must be copied from the host
        // for composition inside it.
        dialogLayout.setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        dialogLayout.setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        dialogLayout.setViewTreeSavedStateRegistryOwner(
            composeView.findViewTreeSavedStateRegistryOwner()
        )
        updateParameters(
            onDismissRequest = onDismissRequest,
            cancelable = cancelable,
            layoutDirection = layoutDirection
        )
    }

    /**
     * Example: the sheet top reaches 0 while the flag is false, so the flag becomes true. If the
     * animator is idle it runs from 1 to 0; if a run is still going, it is reversed from where it
     * stands.
     */
    private fun checkForFullExpanded(bottomSheet: View) {
        val isFullyExpanded = bottomSheet.top <= 0
        if (isShapeExpanded != isFullyExpanded) {
            isShapeExpanded = isFullyExpanded
            if (animator.isRunning) {
                animator.reverse()
            } else {
                val current = if (isFullyExpanded) 0f else 1f
                animator.setFloatValues(1f - current, current)
                animator.start()
            }
        }
    }

    /**
     * Notifies the caller after the dialog itself has been cancelled.
     */
    override fun cancel() {
        super.cancel()
        onDismissRequest()
    }

    fun setContent(parentComposition: CompositionContext, children: @Composable () -> Unit) {
        dialogLayout.setContent(parentComposition, children)
    }

    fun disposeComposition() = dialogLayout.disposeComposition()

    fun updateParameters(
        onDismissRequest: () -> Unit,
        cancelable: Boolean,
        layoutDirection: LayoutDirection
    ) {
        this.onDismissRequest = onDismissRequest
        setCancelable(cancelable)
        dialogLayout.setLayoutDirection(layoutDirection.toAndroidLayoutDirection())
    }
}

private fun LayoutDirection.toAndroidLayoutDirection(): Int = when (this) {
    LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
    LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
}
