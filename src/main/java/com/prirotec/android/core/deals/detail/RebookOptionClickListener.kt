/*
 * Click handler for a rebook option row. List-type traits open an option picker whose result comes
 * back under "rebookOptionRequestKey". Other traits show the keyboard on the row's text field.
 * Clicks on views that are not option rows, or clicks made before the view model has a deal id, do
 * nothing.
 */
package com.prirotec.android.core.deals.detail

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.prirotec.android.core.pickers.OptionsPickRequest
import com.prirotec.android.core.views.OptionSelectionView
import com.prirotec.android.kotlinx.showKeyBoard

class RebookOptionClickListener(private val helper: RebookBottomSheetHelper) : View.OnClickListener {
  override fun onClick(v: View) {
    val optionSelectionView = v as? OptionSelectionView
    val dealId = helper.rebooksViewModel.argStateFlow.value?.dealId

    if (optionSelectionView != null && dealId != null) {
      val trait = optionSelectionView.trait
      // isList is read through a nullable trait, so a null trait falls through to the keyboard
      // branch.
      if (trait?.isList == true) {
        helper.fragment.run {
          // Hides the soft keyboard before the picker opens; this step is skipped when the
          // fragment has no activity.
          activity?.let { it.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(it.window.decorView.windowToken, 0) }
          navigationHandler.pickOptions(
            OptionsPickRequest(
              trait,
              optionSelectionView.option,
              resultKey = "rebookOptionRequestKey",
              dealId = dealId
            )
          )
        }
      } else {
        optionSelectionView.editText?.showKeyBoard()
      }
    }
  }
}
