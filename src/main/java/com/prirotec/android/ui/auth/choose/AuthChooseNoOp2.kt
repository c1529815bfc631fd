package com.prirotec.android.ui.auth.choose

/**
 * Callback that does nothing when invoked.
 */
internal object AuthChooseNoOp2 : Function0<Unit> {
	override fun invoke() = Unit
}
