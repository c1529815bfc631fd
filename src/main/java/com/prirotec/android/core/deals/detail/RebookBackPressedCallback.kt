/*
 * Collapses the rebook bottom sheet on back press; it is constructed disabled, so it only
 * intercepts back once something enables it.
 */
package com.prirotec.android.core.deals.detail

import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior

class RebookBackPressedCallback(private val helper: RebookBottomSheetHelper) :
  OnBackPressedCallback(false) {

  override fun handleOnBackPressed() {
    helper.bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
  }
}
