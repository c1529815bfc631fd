/*
 * Recomputes the sheet's peek height after every layout pass. When the height changes, it resizes
 * the bottom sheet and adds bottom padding to the deal list so its last items stay above the
 * collapsed sheet.
 */
package com.prirotec.android.core.deals.detail

import android.view.View

class RebookSheetLayoutChangeListener(private val helper: RebookBottomSheetHelper) : View.OnLayoutChangeListener {
  override fun onLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    helper.bottomSheetBinding?.let { bottomSheetBinding ->
      with(bottomSheetBinding) {
        // Example: status size 48.7 truncates to 48, and adding container 100, button 56, sheet
        // padding 16 and root padding 0 gives 220.
        val newHeight = helper.collapsedStatusSize.toInt() +
            rebookStatusContainer.height +
            rebookRequestBtn.height +
            rebookSheetContainer.paddingBottom +
            rootView.paddingBottom

        // Skips the resize and padding when the height is unchanged, because setting new padding
        // requests another layout.
        if (newHeight != helper.peekHeight) {
          helper.peekHeight = newHeight
          helper.updateBottomSheetSize()

          helper.fragment.binding.dealDetailRecyclerView.apply {
            setPadding(
              paddingLeft,
              paddingTop,
              paddingRight,
              helper.peekHeight + helper.bottomExtraMargin
            )
          }
        }
      }
    }
  }
}
