package com.prirotec.android.ui.account.password


/**
 * Read-only snapshot of the form, built from the view model's state on each composition.
 */
class ChangePasswordState(
    val current: String,
    val currentError: PasswordError,
    val new: String,
    val newError: PasswordError,
    val confirm: String,
    val confirmError: PasswordError,
    val isLoading: Boolean,
    val result: PasswordResult,
)
