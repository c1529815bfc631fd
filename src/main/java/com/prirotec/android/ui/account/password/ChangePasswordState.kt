package com.prirotec.android.ui.account.password

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Holds the writable states but exposes each only as read-only State, so callers of this class
 * cannot change the fields, errors, loading flag or result.
 */
class ChangePasswordState(
    currentState: MutableState<String>,
    currentErrorState: MutableState<Boolean>,
    newState: MutableState<String>,
    newErrorState: MutableState<Boolean>,
    confirmState: MutableState<String>,
    confirmErrorState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    resultState: MutableState<String>,
) {
    val current: State<String> = currentState
    val currentError: State<Boolean> = currentErrorState
    val new: State<String> = newState
    val newError: State<Boolean> = newErrorState
    val confirm: State<String> = confirmState
    val confirmError: State<Boolean> = confirmErrorState
    val isLoading: State<Boolean> = loadingState
    val result: State<String> = resultState
}
