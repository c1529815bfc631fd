/*
 * Helpers for running as an instant app. isInstantApp leaves out test runs, and promptInstall logs
 * an analytics event and builds a launch intent for after install. It then asks the Play Store to
 * install the full app, first through a dedicated install action, then through a plain market
 * details view when nothing resolves that action.
 */
package com.prirotec.android.core.utils.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.google.android.instantapps.InstantApps
import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.data.analytics.events.SimpleEvent
import com.prirotec.android.core.data.enums.EntryType
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.DebugUtils
import org.koin.android.ext.android.get

// true when running as an instant app outside of tests
inline fun Context.isInstantApp() = InstantApps.isInstantApp(this) && !DebugUtils.isTesting

/**
 * When not running as an instant app, only the analytics event and the fallback intent happen;
 * this check does not use the testing flag that isInstantApp applies.
 */
fun Activity.promptInstall(url: String?) {
    get<AnalyticsClient>().onEvent(SimpleEvent("click_instant_app_install"))
    // Intent opened after the install finishes
    val fallbackIntent = Intent(this, LaunchActivity::class.java).apply {
        // Marks the relaunch as coming from the instant app entry, with the given url as the
        // intent data when present.
        with(LaunchActivity.intentOptions) { fromEntry = EntryType.INSTANT_APP }
        action = Intent.ACTION_VIEW
        data = url?.toUri()
    }
    if (InstantApps.isInstantApp(this)) {
        // no referrer is passed on
        val referrer: String? = null

        // Try first with an install intent
        val installIntent = Intent("com.google.android.finsky.action.IA_INSTALL").apply {
            data = Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter("id", packageName)
                .apply {
                    if (!referrer.isNullOrEmpty()) {
                        appendQueryParameter("referrer", referrer)
                    }
                }
                .build()
            `package` = "com.android.vending"
            putExtra("postInstallIntent", fallbackIntent)
        }

        // resolveActivity returns null when no activity handles the install action, which sends
        // control to the market fallback below.
        packageManager.resolveActivity(installIntent, 0)
            ?.run {
                // install intent resolves, so post it
                startActivityForResult(installIntent, 1234)
            }
            ?: run {
                // Fall back to prompting the user to install from the Play Store
                val intent = Intent(Intent.ACTION_VIEW)
                    .setPackage("com.android.vending")
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("callerId", packageName)
                    .putExtra("overlay", true)
                    .apply {
                        data = Uri.Builder()
                            .scheme("market")
                            .authority("details")
                            .appendQueryParameter("id", packageName)
                            .apply {
                                if (!referrer.isNullOrEmpty()) {
                                    appendQueryParameter("referrer", referrer)
                                }
                            }
                            .build()
                    }


                // Both paths use request code 1234, so a result handler cannot tell them apart.
                startActivityForResult(intent, 1234)
            }
    }
}
