/*
 * Handles the sheet's main action button. With no rebook yet, it expands the sheet or subscribes;
 * once a rebook id exists, it opens that deal's details.
 */
package com.prirotec.android.core.deals.detail

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class RebookSheetActionClickListener(private val helper: RebookBottomSheetHelper) : View.OnClickListener {
  override fun onClick(v: View) {
    val rebookId = helper.rebooksViewModel.rebookFlow.value?.rebookId

    if (rebookId == null) {
      // When already notified, the first tap only expands the sheet, and a tap on the expanded
      // sheet subscribes with true; when not notified, it subscribes with false at once.
      if (helper.isNotified) {
        if (helper.bottomSheetBehaviour?.state != BottomSheetBehavior.STATE_EXPANDED) {
          helper.bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
          helper.subscribeRebooks(true)
        }
      } else {
        helper.subscribeRebooks(false)
      }
    } else {
      helper.fragment.navigationHandler.goToDealDetails(DetailsExtra(dealId = rebookId), null)
    }
  }
}
