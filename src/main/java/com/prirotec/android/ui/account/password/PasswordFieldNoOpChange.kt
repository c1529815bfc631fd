/*
 * Internal singleton typed (String) -> Unit that holds no fields, so any caller can share it.
 */
package com.prirotec.android.ui.account.password

@Suppress("ktlint:standard:function-naming")
internal object PasswordFieldNoOpChange : (String) -> Unit {
    /**
     * No-op text-change callback; the string it receives is discarded without effect.
     */
    override fun invoke(p1: String) {
    }
}
