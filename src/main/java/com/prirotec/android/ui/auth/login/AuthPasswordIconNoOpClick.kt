/*
 * Internal singleton of type Function0<Unit> that holds no state.
 */
package com.prirotec.android.ui.auth.login

/**
 * No-op callback, so the caller always gets a non-null click handler.
 */
internal object AuthPasswordIconNoOpClick : Function0<Unit> {
    override fun invoke() {}
}
