/*
 * Stateless internal Function0<Unit>; one instance whose invoke returns Unit directly.
 */
package com.prirotec.android.ui.auth.choose

/**
 * Callback that does nothing when invoked.
 */
internal object AuthChooseNoOpStatelessCloseClick : Function0<Unit> {
	override fun invoke() = Unit
}
