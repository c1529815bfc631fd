/*
 * Module-internal singleton of type () -> Unit, with no fields and an empty invoke.
 */
package com.prirotec.android.ui.account.password

@Suppress("ktlint:standard:function-naming")
internal object ChangePasswordScreenNoOpClear : () -> Unit {
    /**
     * No-op action callback; invoking it has no effect and returns immediately.
     */
    override fun invoke() {
    }
}
