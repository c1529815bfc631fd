/*
 * Sizes a background-style element to the parent's full width and to the four-bar row's height
 * plus extra room.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class MetricsSpreadFourBarFillConstraints(
  private val fourBar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = scope.run {
    // With height filling its constraints, the element runs from 4 dp above fourBar's top to 4 dp
    // below its bottom, so a 40 dp row yields 48 dp.
    top.linkTo(fourBar.top, (-4).dp)
    bottom.linkTo(fourBar.bottom, (-4).dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
  }
}
