/*
 * Pins an element to the parent's end edge and centres it vertically on the referenced four-bar
 * element.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class MetricsSpreadFourBarEndConstraints(
  private val fourBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = scope.run {
    // This is the end-side twin of the start-side block.
    end.linkTo(parent.end)
    top.linkTo(fourBar.top)
    bottom.linkTo(fourBar.bottom)
  }
}
