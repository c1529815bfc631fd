/*
 * Internal singleton typed (String) -> Unit, visible only inside this module, whose invoke has an
 * empty body.
 */
package com.prirotec.android.ui.account.password

/**
 * No-op text-change callback; calling it with any string leaves all state unchanged.
 */
@Suppress("ktlint:standard:function-naming")
internal object ChangePasswordContentNoOpConfirmChange : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
