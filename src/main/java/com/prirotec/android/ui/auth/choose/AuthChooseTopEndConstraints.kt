/*
 * Pins an element to the parent's top-end corner by linking only its top and end edges.
 */
package com.prirotec.android.ui.auth.choose

import androidx.constraintlayout.compose.ConstrainScope

internal object AuthChooseTopEndConstraints : Function1<ConstrainScope, Unit> {
	override fun invoke(scope: ConstrainScope) {
		scope.top.linkTo(scope.parent.top)
		scope.end.linkTo(scope.parent.end)
	}
}
