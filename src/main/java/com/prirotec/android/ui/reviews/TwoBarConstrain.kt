/*
 * Lays out an area across the whole parent width that reaches 4dp past the referenced bar at top
 * and bottom, so a 16dp bar gives a 24dp area.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TwoBarConstrain(private val twoBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ctx: ConstrainScope) {
        with(ctx) {
            // Negative margins let the area reach 4dp past the bar on both sides
            top.linkTo(twoBar.top, margin = -4.dp)
            bottom.linkTo(twoBar.bottom, margin = -4.dp)
            start.linkTo(parent.start, margin = 0.dp)
            end.linkTo(parent.end, margin = 0.dp)
            // fillToConstraints in both directions makes the area follow the linked edges instead
            // of its content size.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
