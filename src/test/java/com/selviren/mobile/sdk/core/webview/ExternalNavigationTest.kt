/*
 * Feeds intent: URIs to the web view client's shouldOverrideUrlLoading, and a download to the web
 * view's download listener. Each test reads back the URL the web view then loaded or the intent
 * the application was asked to start. handles() registers a resolving activity in the shadow
 * package manager, so that an intent counts as having an app to open it.
 */
package com.selviren.mobile.sdk.core.webview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.selviren.mobile.sdk.PaymentsTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalNavigationTest {

    private val support = PaymentsTestSupport()

    @After
    fun tearDown() = support.close()

    /**
     * Registers an activity named after the package as the resolver for the intent, so a lookup
     * for that intent finds it.
     */
    private fun handles(intent: Intent, packageName: String) {
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" } }
        shadowOf(support.activity.packageManager).addResolveInfoForIntent(intent, info)
    }

    private fun navigate(url: String): Boolean {
        val webView = support.webView
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
    }

    @Test
    fun intentUriWithoutAppFallsBackToBrowserUrlThenToStore() {
        // With activity checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The bankapp intent therefore fails, and the fallback path
        // runs.
        shadowOf(support.activity.application).checkActivities(true)

        // The fallback URL is percent-encoded in the intent URI and is loaded decoded in the web
        // view.
        assertTrue(navigate("intent://pay#Intent;scheme=bankapp;package=com.bank.app;S.browser_fallback_url=https%3A%2F%2Fbank.example%2Fpay;end"))
        assertEquals("https://bank.example/pay", shadowOf(support.webView).lastLoadedUrl)

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bank.app"))
        handles(market, "com.store")
        // With no fallback URL, the store intent for the package is started, because handles()
        // gave it a resolver.
        assertTrue(navigate("intent://pay#Intent;scheme=bankapp;package=com.bank.app;end"))
        assertEquals(Uri.parse("market://details?id=com.bank.app"), shadowOf(support.activity.application).nextStartedActivity.data)
    }

    @Test
    fun intentUriOpensTheAppThatHandlesIt() {
        assertTrue(navigate("intent://pay#Intent;scheme=bankapp;package=com.bank.app;end"))
        val started = shadowOf(support.activity.application).nextStartedActivity
        assertEquals("bankapp://pay", started.dataString)
        assertEquals("com.bank.app", started.`package`)
    }

    @Test
    fun downloadOpensInAViewerForItsType() {
        val download = "https://shop.example/receipt.pdf"
        // The arguments are the URL, user agent, content disposition, MIME type and content
        // length. The viewer intent takes its type from the MIME type.
        shadowOf(support.webView).downloadListener.onDownloadStart(download, "agent", "attachment", "application/pdf", 100)
        val started = shadowOf(support.activity.application).nextStartedActivity
        assertEquals(Uri.parse(download), started.data)
        assertEquals("application/pdf", started.type)
    }
}
