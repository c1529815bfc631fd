/*
 * Turns the component's Koin scope into a Function0 of CrashReporter, so the reporter is resolved
 * only when the function runs; the opt-in allows getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import android.content.ComponentCallbacks
import com.prirotec.android.core.modules.crash.CrashReporter
import org.koin.android.ext.android.getKoinScope

class MainNavActivityCrashReporterProvider(
    private val componentCallback: ComponentCallbacks
) : Function0<CrashReporter> {
    /**
     * Fetches the crash reporter from the component's Koin scope; each call performs a new lookup.
     */
    override fun invoke(): CrashReporter = componentCallback.getKoinScope()
        .get()
}
