/*
 * Flips the shared visibility flag, and writing to the MutableState recomposes readers such as
 * PasswordFieldIcon.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.runtime.MutableState

@Suppress("ktlint:standard:function-naming")
internal class PasswordFieldVisibilityToggle(
    private val isVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isVisible.value = !isVisible.value
    }
}
