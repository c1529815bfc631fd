/*
 * Places an element under the five-bar element, stretched across the gap between two vertical
 * barriers.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.core.ui.theme.Dimens

private class MetricsSpreadFiveBarLabelConstraints(
  private val fiveBar: ConstrainedLayoutReference,
  private val labelBarrier: ConstraintLayoutBaseScope.VerticalAnchor,
  private val percentBarrier: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = scope.run {
    top.linkTo(fiveBar.bottom, Dimens.spacing2)
    // Start and end use the same PercentBarMargin, so the element is inset equally from
    // labelBarrier and percentBarrier.
    start.linkTo(labelBarrier, PercentBarMargin.dp)
    end.linkTo(percentBarrier, PercentBarMargin.dp)
    // fillToConstraints makes the width whatever space remains between the two barriers after both
    // margins are taken off.
    width = Dimension.fillToConstraints
  }
}
