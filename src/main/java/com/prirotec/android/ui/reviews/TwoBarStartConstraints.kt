/*
 * Pins an item to the parent's start edge and centres it vertically on twoBar, because its top and
 * bottom both link to that row's edges.
 */
package com.prirotec.android.ui.reviews

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TwoBarStartConstraints(val twoBar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope): Unit = with(constrainScope) {
        start.linkTo(parent.start)
        top.linkTo(twoBar.top)
        bottom.linkTo(twoBar.bottom)
    }
}
