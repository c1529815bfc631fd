package com.prirotec.android.core.ui.events

/** How a queued error is shown to the user. */
enum class UiEventErrorType {
    DIALOG,
    SNACKBAR,
    TOAST
}
