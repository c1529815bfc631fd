/*
 * Turns on Firebase Crashlytics collection as soon as the reporter is built. If Crashlytics
 * reports that the previous run crashed, it shows one cancelable dialog that lets the user email
 * support with device data drawn from the user session.
 */
package com.prirotec.android.core.modules.crash

import android.content.Context

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirotec.android.R
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.utils.ext.emailSupport
import com.prirotec.android.core.utils.ext.getDeviceData

import java.util.concurrent.atomic.AtomicBoolean

class Crashlytics(
    private val userStorage: UserSession,
    store: ConfigDataStore,
): CrashReporter {

    // Ensures the crash dialog is shown at most once per process
    private val crashCheck = AtomicBoolean(false)

    init {
        // Collection is enabled here, in the constructor, so it is already on before any crash
        // check runs.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun previousCrashCheck(context: Context) {
        // The crash test runs first, so the flag is only used up when a crash was actually
        // reported; compareAndSet then lets just the first caller through.
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution() && crashCheck.compareAndSet(false, true)) {
            // The dialog is built from the context passed in, and its negative button sends device
            // data for the current user session to support.
            val dialog = MaterialAlertDialogBuilder(context)
                .setTitle(R.string.oops)
                .setMessage(R.string.error_crash_message)
                .setCancelable(true)
                .setNegativeButton(
                    context.getString(R.string.settings_submit_feedback),
                ) { _, _ ->
                    context.emailSupport(context.getDeviceData(userStorage))
                }
            dialog.show()
        }
    }
}
