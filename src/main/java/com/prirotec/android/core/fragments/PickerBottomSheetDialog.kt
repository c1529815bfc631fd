/*
 * Bottom sheet dialog that, when its window passes usePartialFullScreen, switches to the dialog
 * window animation and lets content draw behind the system bars.
 */
package com.prirotec.android.core.fragments

import android.content.Context
import android.os.Bundle
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prirotec.android.R
import com.prirotec.android.ui.ext.usePartialFullScreen

class PickerBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // With no window, nothing runs; otherwise the block runs only when
            // usePartialFullScreen is true.
            takeIf { usePartialFullScreen }?.let {
                setWindowAnimations(R.style.Animation_AppCompat_Dialog)
                WindowCompat.setDecorFitsSystemWindows(this, false)
            }
        }
    }
}
