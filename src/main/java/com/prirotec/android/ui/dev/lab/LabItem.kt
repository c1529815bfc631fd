/*
 * Pairs a lab name with whether it is the selected lab.
 */
package com.prirotec.android.ui.dev.lab

data class LabItem(
  val lab: String,
  val isSelected: Boolean
)
