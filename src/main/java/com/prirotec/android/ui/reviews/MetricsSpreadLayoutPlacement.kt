// Uses constraintlayout-compose's Measurer, which is internal there.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.reviews

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/** Layout placement: delegate to [Measurer] for placing constrained children. */
private class MetricsSpreadLayoutPlacement(
  private val measurer: Measurer,
  private val measurables: List<Measurable>,
) : (Placeable.PlacementScope) -> Unit {
  /**
   * Placement is delegated entirely to the measurer, which must already have measured these same
   * measurables.
   */
  override fun invoke(scope: Placeable.PlacementScope) = with(measurer) { scope.performLayout(measurables) }
}
