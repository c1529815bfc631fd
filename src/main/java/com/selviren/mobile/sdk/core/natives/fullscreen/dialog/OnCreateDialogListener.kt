package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Dialog
import android.os.Bundle

/**
 * Told when a full-screen dialog was created, before it is sized to the screen.
 */
internal interface OnCreateDialogListener {
    /**
     * This is called with the dialog before it is sized. savedInstanceState may be null.
     */
    fun onCreated(dialog: Dialog, savedInstanceState: Bundle?)
}
