// Stand-in for com.google.android.instantapps:instantapps (not served): tells whether the app runs
// as an instant app, through the platform's own package manager check.
package com.google.android.instantapps

import android.content.Context
import android.os.Build

object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.isInstantApp
}
