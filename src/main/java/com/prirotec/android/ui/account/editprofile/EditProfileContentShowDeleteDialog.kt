package com.prirotec.android.ui.account.editprofile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial visibility state of the delete confirmation dialog: hidden.
private val EditProfileContentShowDeleteDialog: () -> MutableState<Boolean> =
    { mutableStateOf(false) }
