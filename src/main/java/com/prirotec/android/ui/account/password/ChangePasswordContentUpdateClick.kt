/*
 * Click handler that calls onUpdate only when built with enabled true; otherwise clicks do
 * nothing.
 */
package com.prirotec.android.ui.account.password

@Suppress("ktlint:standard:function-naming")
internal class ChangePasswordContentUpdateClick(
    private val enabled: Boolean,
    private val onUpdate: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabled) onUpdate()
    }
}
