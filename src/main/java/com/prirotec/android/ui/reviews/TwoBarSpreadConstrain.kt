/*
 * Stacks a bar directly under the referenced bar, separated by Dimens.spacing2, and stretches it
 * between the label and percent barriers, each inset by PercentBarMargin dp.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.core.ui.theme.Dimens
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TwoBarSpreadConstrain(
    private val twoBar: ConstrainedLayoutReference,
    private val labelBarrier: ConstraintLayoutBaseScope.VerticalAnchor,
    private val percentBarrier: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(ctx: ConstrainScope) {
        with(ctx) {
            // Because the top is linked to the other bar's bottom, moving or resizing that bar
            // shifts this one down or up with it.
            top.linkTo(twoBar.bottom, margin = Dimens.spacing2)
            start.linkTo(labelBarrier, margin = PercentBarMargin.dp)
            end.linkTo(percentBarrier, margin = PercentBarMargin.dp)
            // The width is the gap between the barriers minus both margins; with no height set,
            // the bar keeps its own height.
            width = Dimension.fillToConstraints
        }
    }
}
