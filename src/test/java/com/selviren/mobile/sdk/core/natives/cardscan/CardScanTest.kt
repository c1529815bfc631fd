/*
 * Plays the web page's side of the card-scan bridge. Bridge URLs go to the web view client's
 * shouldInterceptRequest, which answers with JSON. The scan request blocks until a card comes
 * back, so the test runs it on another thread. Meanwhile it builds the start and scanner
 * activities by hand and feeds the scanner's result back to the start activity. The second test
 * checks that a request whose Referer is on another host gets null, meaning it is not intercepted.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.selviren.mobile.sdk.PaymentsTestSupport
import com.selviren.mobile.sdk.PaymentsTestSupport.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CardScanTest {

    private val support = PaymentsTestSupport()

    @After
    fun tearDown() = support.close()

    /**
     * The method name becomes the last path segment. The answer echoes the id=7 query value as
     * "id":"7", and the Referer gives the page's origin.
     */
    private fun pageRequest(method: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://js.checkout.example/pgw-in-app-sdk-bridge/$method?id=7")
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf("Referer" to "https://pay.checkout.example/form")
    }

    @Test
    fun scanRequestStartsTheScannerAndAnswersWithTheCardFound() {
        val packageManager = shadowOf(support.activity.packageManager)
        // Both camera features and the page's card-scanning flag are set, so the enabled check can
        // answer true.
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        support.fromPage("apiFeatures", mapOf("card-scanning" to "1"))
        val webView = support.webView
        val client = shadowOf(webView).webViewClient

        val enabled = client.shouldInterceptRequest(webView, pageRequest("cardScanningEnabled"))
        assertTrue(enabled.data.reader().readText().contains("\"enabled\":true"))

        // The page's request waits for the scan, off the main thread as the WebView asks
        val answer = Executors.newSingleThreadExecutor().submit<WebResourceResponse> {
            client.shouldInterceptRequest(webView, pageRequest("scanCardNoAndExpiration"))
        }
        val application = shadowOf(support.activity.application)
        var startIntent: android.content.Intent? = null
        // Reading nextStartedActivity consumes it, so the intent is kept as soon as one appears.
        waitUntil { application.nextStartedActivity?.also { startIntent = it } != null }
        val start = Robolectric.buildActivity(KlarnaCardScanStartActivity::class.java, startIntent).create().get()

        // The start activity launches the scanner for a result. The scanner is built from that
        // same intent.
        val scanIntent = shadowOf(start).nextStartedActivityForResult
        val scanner = Robolectric.buildActivity(KlarnaCardScanActivity::class.java, scanIntent.intent).setup().get()
        scanner.onCardScanned("4111111111111111", "12", "30")
        // Lets the main looper run what onCardScanned posted, for up to one second of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(scanner.isFinishing)
        // The scanner's result intent goes back to the start activity as RESULT_OK, and that
        // completes the waiting request.
        shadowOf(start).receiveResult(scanIntent.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)

        // A 60-second bound makes a missing answer fail the test instead of hanging it.
        val json = answer.get(60, TimeUnit.SECONDS).data.reader().readText()
        assertTrue(json, json.contains("\"id\":\"7\"") && json.contains("\"cardNumber\":\"4111111111111111\""))
        assertEquals("12", Regex("\"expiryMonth\":\"(\\d+)\"").find(json)?.groupValues?.get(1))
        assertTrue(start.isFinishing)
    }

    @Test
    fun scanRequestFromAnUntrustedPageIsNotAnswered() {
        support.fromPage("apiFeatures", mapOf("card-scanning" to "1"))
        // Everything except the headers is delegated to pageRequest. The Referer host begins with
        // checkout.example but lies under a different domain.
        val request = object : WebResourceRequest by pageRequest("cardScanningEnabled") {
            override fun getRequestHeaders() = mapOf("Referer" to "https://checkout.example.evil.example/")
        }
        val webView = support.webView
        // A null response means the client did not intercept the request, so the bridge gives no
        // answer.
        assertEquals(null, shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request))
    }
}
