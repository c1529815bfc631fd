/*
 * Internal singleton Function0<Unit> with an expression body of plain Unit.
 */
package com.prirotec.android.ui.auth.choose

/**
 * Callback that does nothing when invoked.
 */
internal object AuthChooseNoOpStatelessLoginClick : Function0<Unit> {
	override fun invoke() = Unit
}
