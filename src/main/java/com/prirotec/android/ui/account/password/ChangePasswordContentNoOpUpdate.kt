/*
 * Module-internal singleton typed () -> Unit; its invoke body is empty and it holds no state.
 */
package com.prirotec.android.ui.account.password

/**
 * No-op action callback; invoking it has no effect and returns immediately.
 */
@Suppress("ktlint:standard:function-naming")
internal object ChangePasswordContentNoOpUpdate : () -> Unit {
    override fun invoke() {
    }
}
