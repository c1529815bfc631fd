/*
 * True on Android 8.1 and later, which gates goEdgeToEdge.
 */
package com.prirotec.android.ui.ext

import android.os.Build

val usePartialFullScreen
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) true else false
