/*
 * Pins an item to the parent's end edge and centres it vertically on threeBar, because its top and
 * bottom both link to that row's edges.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ThreeBarEndConstraints(val threeBar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        end.linkTo(parent.end)
        top.linkTo(threeBar.top)
        bottom.linkTo(threeBar.bottom)
    }
}
