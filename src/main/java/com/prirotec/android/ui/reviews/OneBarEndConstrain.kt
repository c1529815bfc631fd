/*
 * Pins an element to the parent's end edge and links its top and bottom to the referenced bar's.
 * With no size set, the element keeps its own size and is centred vertically on the bar.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class OneBarEndConstrain(private val oneBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(ctx: ConstrainScope) {
        with(ctx) {
            end.linkTo(parent.end, margin = 0.dp)
            top.linkTo(oneBar.top, margin = 0.dp)
            bottom.linkTo(oneBar.bottom, margin = 0.dp)
        }
    }
}
