/*
 * Declares one hook for checking whether the app's previous run crashed.
 */
package com.prirotec.android.core.modules.crash

import android.content.Context

interface CrashReporter {
    fun previousCrashCheck(context: Context)
}
