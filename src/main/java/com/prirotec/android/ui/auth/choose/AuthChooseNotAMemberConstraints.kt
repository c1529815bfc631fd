/*
 * Stacks an element just above the given reference by linking its bottom to that reference's top,
 * and centres it horizontally in the parent.
 */
package com.prirotec.android.ui.auth.choose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AuthChooseNotAMemberConstraints(private val notAMember: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
	override fun invoke(scope: ConstrainScope) {
		scope.bottom.linkTo(notAMember.top)
		scope.start.linkTo(scope.parent.start)
		scope.end.linkTo(scope.parent.end)
	}
}
