/*
 * Positions one element at the parent's start edge, sharing the vertical span of the referenced
 * five-bar element.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Five-bar constraints: align start and vertical center to [fiveBar]. */
private class MetricsSpreadFiveBarConstraints(
  private val fiveBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = scope.run {
    start.linkTo(parent.start)
    // Top and bottom both link to fiveBar, so an element of another height centres on that row.
    top.linkTo(fiveBar.top)
    bottom.linkTo(fiveBar.bottom)
  }
}
