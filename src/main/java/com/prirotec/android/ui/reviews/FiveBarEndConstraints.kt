/*
 * Pins an item to the parent's end edge and centres it vertically on fiveBar, because its top and
 * bottom both link to that row's edges.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FiveBarEndConstraints(
    val fiveBar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        end.linkTo(parent.end)
        top.linkTo(fiveBar.top)
        bottom.linkTo(fiveBar.bottom)
    }
}
