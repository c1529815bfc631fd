/*
 * Positions an element at the parent's start edge, vertically centred on the referenced three-bar
 * element.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Three-bar constraints: align start and vertical center to [threeBar]. */
private class MetricsSpreadThreeBarConstraints(
  private val threeBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = scope.run {
    start.linkTo(parent.start)
    // Linking both edges to threeBar, not just its top, centres an element of another height on
    // that row.
    top.linkTo(threeBar.top)
    bottom.linkTo(threeBar.bottom)
  }
}
