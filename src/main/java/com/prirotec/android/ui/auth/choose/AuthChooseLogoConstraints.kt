/*
 * Stretches an element from the parent's top down to a given reference's top, horizontally centred
 * within the parent.
 */
package com.prirotec.android.ui.auth.choose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AuthChooseLogoConstraints(private val logo: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
	override fun invoke(scope: ConstrainScope) {
		scope.top.linkTo(scope.parent.top)
		scope.bottom.linkTo(logo.top)
		scope.start.linkTo(scope.parent.start)
		scope.end.linkTo(scope.parent.end)
		// Without this, the height would wrap its content and sit centred in the gap between the
		// two vertical links.
		scope.height = Dimension.fillToConstraints
	}
}
