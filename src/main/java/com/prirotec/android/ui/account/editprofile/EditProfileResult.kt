package com.prirotec.android.ui.account.editprofile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable sealed outcome of an edit-profile action; four stateless objects mark states, and
 * only Error carries data, the failing Throwable.
 */
sealed class EditProfileResult : Parcelable {
    @Parcelize object Idle : EditProfileResult()
    @Parcelize object Deleted : EditProfileResult()
    @Parcelize object Success : EditProfileResult()
    @Parcelize object SuccessBiometricsDisabled : EditProfileResult()
    @Parcelize data class Error(val error: Throwable) : EditProfileResult()
}
