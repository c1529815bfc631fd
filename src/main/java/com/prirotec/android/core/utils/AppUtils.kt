package com.prirotec.android.core.utils

/** Facts about the app's build. */
object AppUtils {

    /** True when the build carries the LeakCanary memory leak detector. */
    val isLeakEnabled: Boolean by lazy { DebugUtils.classExists("leakcanary.LeakCanary") }
}
