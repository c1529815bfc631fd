/*
 * Stretches an item across the full parent width and over the height of the threeBar row, so it
 * can sit on top of that row.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.core.ui.theme.Dimens

class ThreeBarOverlayConstraints(val threeBar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope): Unit =
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            val padding = Dimens.buttonPadding
            // The negative margins push the top and bottom 4dp past threeBar's edges, so with
            // fillToConstraints the item ends up 8dp taller than the bar.
            top.linkTo(threeBar.top, margin = -(4.dp))
            bottom.linkTo(threeBar.bottom, margin = -(4.dp))
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }

}
