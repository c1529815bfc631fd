/*
 * Outcome of a password change. It is Parcelable so it can be stored in SavedStateHandle, and
 * SuccessBiometricsDisabled reports that biometric settings were cleared.
 */
package com.prirotec.android.ui.account.password

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PasswordResult : Parcelable {
    @Parcelize
    object Idle : PasswordResult()

    @Parcelize
    object Success : PasswordResult()

    @Parcelize
    object SuccessBiometricsDisabled : PasswordResult()

    @Parcelize
    data class Error(val error: Throwable) : PasswordResult()
}
