/*
 * Moves a view so that its top sits on the highest visible sticky bar or bottom bar, and anchors
 * any Snackbar to the top of that view. Each bar's top edge is stored in a field, with
 * Float.MAX_VALUE meaning that no visible bar of that kind is known. layoutDependsOn and
 * onDependentViewChanged refresh these fields through updateOffsets and then call setOffset.
 * onLayoutChild supplies the parent height that setOffset uses as the lowest allowed position.
 */
package com.prirotec.android.ui.menu

import android.view.Gravity
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.prirotec.android.ui.views.behaviors.StickyBarBehavior

import kotlin.math.min

/**
 * Keeps the view above the sticky bar or the bottom bar and anchors a [Snackbar] to it.
 */
class SnackBarAnchorBehaviour : CoordinatorLayout.Behavior<View>() {

  /**
   * Holds the top edge of the sticky bar in parent coordinates, or the sentinel when none is
   * visible. bottomBarBehaviourOffset follows the same rule for the bottom bar.
   */
  var stickyBarBehaviourOffset = Float.MAX_VALUE

  var bottomBarBehaviourOffset = Float.MAX_VALUE

  /**
   * Set by onLayoutChild. While it is still 0, setOffset clamps any positive offset to 0.
   */
  var parentHeight: Float = 0f

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    if (dependency is Snackbar.SnackbarLayout) {
      // The anchorId check keeps the params from being rewritten and reassigned on every call.
      dependency.layoutParams.let { params ->
        if (params is CoordinatorLayout.LayoutParams &&
          params.anchorId != child.id
        ) {
          params.anchorId = child.id
          params.anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
          params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
          dependency.layoutParams = params
        }
      }
    }
    // Only sticky or bottom bars make updateOffsets return true, so only they are reported as
    // dependencies. The child is moved as soon as one of them is found.
    val updatedOffset = updateOffsets(dependency)
    if (updatedOffset) setOffset(child)

    return updatedOffset
  }

  override fun onDependentViewChanged(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ): Boolean {
    updateOffsets(dependency)
    return setOffset(child)
  }

  override fun onDependentViewRemoved(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ) {
    // Both helpers return false for a GONE view, so an offset is reset only when the removed bar
    // was still visible. The child is not moved here.
    if (getHasStickyBehaviour(dependency)) stickyBarBehaviourOffset = Float.MAX_VALUE
    if (getHasBottomNavBehaviour(dependency)) bottomBarBehaviourOffset = Float.MAX_VALUE
  }

  override fun onLayoutChild(
    parent: CoordinatorLayout,
    child: View,
    layoutDirection: Int
  ): Boolean {
    // Returning false leaves the child's layout to CoordinatorLayout. This method only records the
    // parent height used for clamping.
    parentHeight = parent.height.toFloat()
    return false
  }

  /**
   * Moves the view to above the **stickyBar** or the **bottomNav**, whichever is higher.
   * Or, keep it near the bottom, if no dependent view is visible.
   */
  fun setOffset(child: View): Boolean {
    val viewHeight = child.top + child.translationY
    // Example: parentHeight 2000, sticky offset 1800 and bottom offset MAX_VALUE give a target of
    // 1800. With top 1000 and translation 0, transY is 800, and the method returns true.
    val dependencyOffset = min(stickyBarBehaviourOffset, bottomBarBehaviourOffset)
    val translationOffset =
      if (dependencyOffset > parentHeight) parentHeight else dependencyOffset
    val transY = translationOffset - viewHeight
    child.translationY += transY
    return transY != 0f
  }

  fun updateOffsets(view: View): Boolean {
    // The sticky check runs first. Each call updates at most one offset. A GONE bar resets its
    // stored offset to the sentinel.
    if (view.visibility == View.GONE) {
      // A view without CoordinatorLayout params yields null here and falls to the else branch.
      when ((view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior) {
        is StickyBarBehavior -> stickyBarBehaviourOffset = Float.MAX_VALUE
        is BottomBehaviour -> bottomBarBehaviourOffset = Float.MAX_VALUE
        else -> return false
      }
      return true
    }
    return if (getHasStickyBehaviour(view)) {
      stickyBarBehaviourOffset = getOffset(view)
      true
    } else if (getHasBottomNavBehaviour(view)) {
      bottomBarBehaviourOffset = getOffset(view)
      true
    } else false
  }

  companion object {

    fun getHasStickyBehaviour(view: View) = when {
      view.visibility == View.GONE -> false
      view.layoutParams is CoordinatorLayout.LayoutParams ->
        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is StickyBarBehavior
      else -> false
    }

    fun getHasBottomNavBehaviour(view: View) = when {
      view.visibility == View.GONE -> false
      view.layoutParams is CoordinatorLayout.LayoutParams ->
        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomBehaviour
      else -> false
    }

    /**
     * Measured in the same coordinates as setOffset: the bar's visual top, including its
     * translation.
     */
    fun getOffset(view: View): Float =
      if (view.visibility == View.GONE) Float.MAX_VALUE
      else view.top + view.translationY
  }
}
