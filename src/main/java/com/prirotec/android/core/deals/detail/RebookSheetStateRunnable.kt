/*
 * Brings the views back in line with the bottom sheet's current state. It passes slide offset 1
 * when the sheet is expanded and 0 otherwise, then updates the views with false.
 */
package com.prirotec.android.core.deals.detail

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirotec.android.ui.views.JaneScrollView

class RebookSheetStateRunnable(
  private val helper: RebookBottomSheetHelper,
  private val view: JaneScrollView,
) : Runnable {
  override fun run() {
    val state = helper.bottomSheetBehaviour?.state
    val slideOffset = if (state == BottomSheetBehavior.STATE_EXPANDED) 1f else 0f
    helper.onSlide(view, slideOffset)
    // A null behaviour counts as collapsed here.
    helper.updateViews(helper.bottomSheetBehaviour?.state ?: BottomSheetBehavior.STATE_COLLAPSED, false)
  }
}
