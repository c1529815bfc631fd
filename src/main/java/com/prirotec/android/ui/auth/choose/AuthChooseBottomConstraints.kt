/*
 * Positions an element at the bottom of its parent, centred horizontally between the parent's
 * start and end edges.
 */
package com.prirotec.android.ui.auth.choose

import androidx.constraintlayout.compose.ConstrainScope

internal object AuthChooseBottomConstraints : Function1<ConstrainScope, Unit> {
	override fun invoke(scope: ConstrainScope) {
		scope.bottom.linkTo(scope.parent.bottom)
		scope.start.linkTo(scope.parent.start)
		scope.end.linkTo(scope.parent.end)
	}
}
