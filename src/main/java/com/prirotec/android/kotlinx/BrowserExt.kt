package com.prirotec.android.kotlinx

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.prirotec.android.R

/**
 * Null, empty or unparsable URLs return without opening anything.
 */
fun Context.goToUrl(initUrl: String?, vararg menuItems: Pair<String, PendingIntent>) {
    val uri = initUrl
        ?.ifEmpty { null }
        ?.let { url ->
            // Uri.parse() may fail, so any exception is treated as no url
            try {
                Uri.parse(if (url.startsWith("http")) url else "https://$url")
            } catch (e: Exception) {
                null
            }
        }
        ?: return
    // try to show the url in a browser with a tabbed interface,
    // fall to standard view intent if no compatible browser found
    runCatching {
        val customTabIntent = CustomTabsIntent.Builder().apply {
            // hide the url bar
            setUrlBarHidingEnabled(true)

            // show title
            setShowTitle(true)

            // add share menu item
            setShareState(CustomTabsIntent.SHARE_STATE_ON)

            // add menu items if any
            menuItems.forEach { (title, pi) -> addMenuItem(title, pi) }
        }.build()

        // The URI is set on the built intent, after all builder options have been applied.
        customTabIntent.intent.data = uri

        ContextCompat.startActivity(this, customTabIntent.intent, null)
    }.recoverCatching { e ->
        if (e is ActivityNotFoundException) {
            // Fallback used only when no Custom Tabs activity resolves: a plain ACTION_VIEW
            // intent.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = uri
            }

            startActivity(intent)
        } else {
            // Errors other than a missing activity skip the fallback and reach onFailure.
            throw e
        }
    }.onFailure { e ->
        if (e is ActivityNotFoundException) {
            // no activity found for either the tabbed or the standard intent
            showToast(R.string.error_no_web_browser)
        } else {
            // Only ActivityNotFoundException shows the toast; any other error propagates to the
            // caller.
            throw e
        }
    }
}
