package com.prirotec.android.core.fragments

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat

/** Full-screen dialog of the picker screens; its content draws behind the system bars and handles insets. */
class ToolbarPickerDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once the decor no longer fits the system windows, the window adds no system bar padding,
        // so content has to apply insets itself.
        window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    }
}
