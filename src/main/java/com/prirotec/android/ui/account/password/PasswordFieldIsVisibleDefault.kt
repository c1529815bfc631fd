/*
 * Creates a new MutableState set to false on every call, so each password field starts with its
 * text hidden.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@Suppress("ktlint:standard:function-naming")
internal object PasswordFieldIsVisibleDefault : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
