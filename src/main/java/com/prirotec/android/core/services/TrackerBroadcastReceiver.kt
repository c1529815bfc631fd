/*
 * Each onReceive handles one broadcast and keeps no state of its own beyond the AnalyticsClient
 * injected by Koin. The branch is chosen from one Boolean extra and the intent's action, and
 * either one of them being set picks the share path.
 */
package com.prirotec.android.core.services

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.IntentCompat
import com.prirotec.android.core.modules.AnalyticsClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Records the app the user picked in the share chooser as the last share medium,
 * otherwise launches the wrapped target intent.
 */
class TrackerBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which only happens in the share branch.
     */
    private val analyticsClient: AnalyticsClient by inject()

    @SuppressLint("InlinedApi", "ThrowableNotAtBeginning")
    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras and a missing key both count as false.
        val launchedFromApp = intent.extras?.getBoolean("shareIntentSenderParam", false) ?: false
        val chosenAction = "android.intent.extra.CHOSEN_COMPONENT" == intent.action
        if (launchedFromApp || chosenAction) {
            // The chosen-component extra exists from API 22 (LOLLIPOP_MR1). On older devices
            // componentName stays null, so lastShareMedium is set to null.
            val isAndroidAProd = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1

            val componentName = if (isAndroidAProd) {
                IntentCompat.getParcelableExtra(
                    intent,
                    "android.intent.extra.CHOSEN_COMPONENT",
                    ComponentName::class.java
                )
            } else {
                null
            }

            // prefer the app label, fall back to the package name
            analyticsClient.lastShareMedium = try {
                // For example, an app label that is blank yields the package name, and a null
                // componentName yields null.
                componentName?.run {
                    packageName?.let { context.packageManager.getApplicationInfo(it, PackageManager.GET_META_DATA) }
                        ?.let { context.packageManager.getApplicationLabel(it).toString() }?.takeIf(String::isNotBlank)
                        ?: packageName
                }
            } catch (e: Throwable) {
                // getApplicationInfo throws when the package cannot be found. The catch still
                // records the raw package name, or null.
                Timber.e(e)
                componentName?.packageName
            }
        } else {
            // launch the wrapped target intent
            IntentCompat.getParcelableExtra(intent, "targetIntent", Intent::class.java)?.run {
                // This is required because a receiver's Context is not an Activity, so the
                // activity must start in a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    // Only ActivityNotFoundException is caught; other failures from startActivity
                    // propagate.
                    Timber.e(e, "activity not found %s", e)
                }
            }
        }
    }
}
