/*
 * Module-internal object of type (String) -> Unit; one stateless instance is shared by every use.
 */
package com.prirotec.android.ui.account.password

/**
 * No-op text-change callback; input passed to it is ignored and nothing is updated.
 */
@Suppress("ktlint:standard:function-naming")
internal object ChangePasswordContentNoOpCurrentChange : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
