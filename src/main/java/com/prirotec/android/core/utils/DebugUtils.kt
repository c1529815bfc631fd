package com.prirotec.android.core.utils

import android.os.Build

/** Facts about where the app runs: under an instrumented UI test, or on an emulator. */
object DebugUtils {

    /** True when the Espresso test runner is on the class path, as in UI test runs. */
    val isTesting: Boolean by lazy { classExists("androidx.test.espresso.Espresso") }

    /** True on an emulator, by the build's fingerprint, model and hardware names. */
    val isEmulator: Boolean by lazy {
        // orEmpty reads a null field as empty, which matches none of the tests; any one match is
        // enough.
        Build.FINGERPRINT.orEmpty().let { it.startsWith("generic") || it.startsWith("unknown") || it.contains("emulator") } ||
            Build.MODEL.orEmpty().let { it.contains("google_sdk") || it.contains("Emulator") || it.contains("Android SDK built for") } ||
            Build.HARDWARE.orEmpty().let { it == "goldfish" || it == "ranchu" } ||
            Build.PRODUCT.orEmpty().let { it.contains("sdk") || it.contains("emulator") || it.contains("simulator") }
    }

    /**
     * Class.forName also initializes the class; any throwable, not only a missing class, gives
     * false.
     */
    internal fun classExists(name: String): Boolean =
        runCatching { Class.forName(name) }.isSuccess
}
