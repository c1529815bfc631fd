/*
 * Lays an item out one Dimens.spacing2 gap below fourBar and stretches it sideways between two
 * vertical anchors supplied by the caller.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.core.ui.theme.Dimens

class FourBarSpreadConstraints(
    val fourBar: ConstrainedLayoutReference,
    val labelBarrier: ConstraintLayoutBaseScope.VerticalAnchor,
    val percentBarrier: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(fourBar.bottom, Dimens.spacing2)
        // Together with fillToConstraints below, the width becomes the span between labelBarrier
        // and percentBarrier minus PercentBarMargin on each side, so moving either anchor resizes
        // the item.
        start.linkTo(labelBarrier, margin = PercentBarMargin.dp)
        end.linkTo(percentBarrier, margin = PercentBarMargin.dp)
        width = Dimension.fillToConstraints
    }
}
