/*
 * Function0<Unit> singleton kept internal; invoke yields Unit and changes nothing.
 */
package com.prirotec.android.ui.auth.choose

/**
 * Callback that does nothing when invoked.
 */
internal object AuthChooseNoOpStatelessSignUpClick : Function0<Unit> {
	override fun invoke() = Unit
}
