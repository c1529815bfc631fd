/*
 * Pins an element to the parent's start edge and centres it vertically on the referenced four-bar
 * element.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class MetricsSpreadFourBarStartConstraints(
  private val fourBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = scope.run {
    // The end-side counterpart links to parent.end instead.
    start.linkTo(parent.start)
    top.linkTo(fourBar.top)
    bottom.linkTo(fourBar.bottom)
  }
}
