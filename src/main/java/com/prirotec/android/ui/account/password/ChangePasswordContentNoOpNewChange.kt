/*
 * Module-internal singleton typed (String) -> Unit with no fields, so repeated calls behave
 * identically.
 */
package com.prirotec.android.ui.account.password

/**
 * No-op text-change callback; the string it receives is discarded without effect.
 */
@Suppress("ktlint:standard:function-naming")
internal object ChangePasswordContentNoOpNewChange : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
