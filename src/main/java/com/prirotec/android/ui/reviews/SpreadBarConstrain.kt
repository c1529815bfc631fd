/*
 * Places a bar 4dp below the parent's top, horizontally between the label barrier and the percent
 * barrier, with each side inset by PercentBarMargin dp.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class SpreadBarConstrain(
    private val labelBarrier: ConstraintLayoutBaseScope.VerticalAnchor,
    private val percentBarrier: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(ctx: ConstrainScope) {
        with(ctx) {
            top.linkTo(parent.top, margin = 4.dp)
            start.linkTo(labelBarrier, margin = PercentBarMargin.dp)
            end.linkTo(percentBarrier, margin = PercentBarMargin.dp)
            // The width becomes whatever space is left between the two barriers after both margins
            // are taken off; with no height set, the bar keeps its own height.
            width = Dimension.fillToConstraints
        }
    }
}
