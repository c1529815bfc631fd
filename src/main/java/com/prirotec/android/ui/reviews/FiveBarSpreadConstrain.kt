/*
 * Lays out an area that spans the full parent width and covers the referenced bar plus 4dp above
 * and below it, so a 20dp bar yields a 28dp area.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FiveBarSpreadConstrain(private val fiveBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ctx: ConstrainScope) {
        with(ctx) {
            // Negative margins let the area reach 4dp past the bar on both sides
            top.linkTo(fiveBar.top, margin = -4.dp)
            bottom.linkTo(fiveBar.bottom, margin = -4.dp)
            start.linkTo(parent.start, margin = 0.dp)
            end.linkTo(parent.end, margin = 0.dp)
            // fillToConstraints sizes the area from the links rather than its content; without it,
            // the linked edges would only position the area, not stretch it.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
