/*
 * Holds the dev lab picker state: the stored selection, a fixed list of lab names, and a derived
 * LabItem list that marks the selected one; clicks write the choice back.
 */
package com.prirotec.android.ui.dev.lab

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.prirotec.android.api.utils.DevModeUtils

class LabViewModel(val devModeUtils: DevModeUtils) : ViewModel() {
  internal val selectedState = mutableStateOf(devModeUtils.sessionDataStore.getValue { devLab })
  internal val labListState = mutableStateOf(
    listOf(
      "accounts",
      "catalog",
      "storefront",
      "events",
      "login",
      "mobile-api",
      "native",
      "orders",
      "payments",
      "lab1",
      "lab2"
    )
  )
  /**
   * Recomputes only when selectedState or labListState change; selecting "orders" marks just that
   * item.
   */
  internal val labsState = derivedStateOf {
    val selected = selectedState.value
    labListState.value.map { lab ->
      LabItem(lab = lab, isSelected = lab == selected)
    }
  }

  fun onLabClick(item: LabItem) {
    // Stores the lab in DevModeUtils before updating the state the UI reads.
    devModeUtils.selectedLab = item.lab
    selectedState.value = item.lab
  }
}
