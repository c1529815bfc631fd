/*
 * Takes the option picker's result and builds a selected option from the returned trait id and the
 * picked option id. It shows that option on the matching row and stores it in the view model's
 * selection map. Nothing happens while the sheet binding is null.
 */
package com.prirotec.android.core.deals.detail

import android.os.Bundle
import androidx.collection.set
import androidx.core.view.children
import androidx.fragment.app.FragmentResultListener
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.core.utils.ext.pickerOption
import com.prirotec.android.core.views.OptionSelectionView

class RebookOptionResultListener(private val helper: RebookBottomSheetHelper) :
  FragmentResultListener {
  override fun onFragmentResult(requestKey: String, bundle: Bundle) {
    val selectedOption = DtoSelectedOption(
      bundle.getLong("returnTraitId"),
      bundle.pickerOption?.optionId ?: 0L,
      null
    )

    helper.bottomSheetBinding?.let {
      // Takes the first child whose trait id equals selectedOption.optionId; if none matches, no
      // row is updated but the map entry is still written.
      val optionSelectionView = it.rebookTraitContainer.children.firstOrNull { child ->
        child is OptionSelectionView && child.trait?.traitId == selectedOption.optionId
      } as? OptionSelectionView

      optionSelectionView?.selectedOption = selectedOption
      // The map is keyed by that same id, so a later pick for it replaces the earlier entry.
      helper.rebooksViewModel.rebookSelectionMap[selectedOption.optionId] = selectedOption
    }
  }
}
