/*
 * Launches a URL in a Custom Tab and reports success as a boolean. Any exception is logged and
 * turned into false.
 */
package com.selviren.mobile.sdk.core.natives.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * Opens pages outside the SDK's web views in a browser tab over the app.
 */
internal class SandboxBrowserController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    fun openCustomTabs(context: Context, url: String): Boolean = try {
        val customTabs = CustomTabsIntent.Builder().build()
        // NEW_TASK lets the launch work from a context that is not an activity, such as the
        // application.
        customTabs.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Uri.parse does not validate the text, so a URL that no app can open fails here at launch
        // and is caught below.
        customTabs.launchUrl(context, Uri.parse(url))
        true
    } catch (throwable: Throwable) {
        SdkLog.logError(this, "Failed to open $url in a browser tab, error: ${throwable.message}")
        false
    }
}
