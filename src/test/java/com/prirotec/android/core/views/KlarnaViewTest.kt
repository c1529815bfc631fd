/*
 * Checks that building the cart's payment view fetches the SDK config and then the payments
 * wrapper page from the hosts SdkRemoteHosts serves, and that it loads a local page in its web
 * view. Once the page's handshake has been handled, the view must send initialize with the session
 * token into that page.
 */
package com.prirotec.android.core.views

import android.app.Activity
import android.os.Looper
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.waitFor
import com.selviren.mobile.remote.SdkRemoteHosts
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.core.webview.WebViewBridge
import com.selviren.mobile.sdk.util.GsonHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class KlarnaViewTest {
    @get:Rule
    val app = AppRule()

    /**
     * JUnit builds a fresh instance for each test, so each test gets its own started hosts, which
     * tearDown stops.
     */
    private val hosts = SdkRemoteHosts().start()

    @After
    fun tearDown() = hosts.stop()

    @Test
    fun theCartsKlarnaViewLoadsThePaymentsPageFromTheHostsTheAppPointsItAt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As the cart builds it
        val view = KlarnaView(activity, null)

        app.waitFor { hosts.fetched.takeIf { "/mobile-sdk/payments-wrapper/v2/index.html" in it } }
        // The config is the very first request, ahead of the wrapper page waited for above.
        assertEquals("/mobile-sdk/config/v2/config.json", hosts.fetched.first())
        val webView = shadowOf(view.paymentSDKController!!.webView)
        // The URL doubles as the failure message; the page loads from a file URL that carries a
        // query.
        assertTrue(webView.lastLoadedUrl, webView.lastLoadedUrl.matches(Regex("file://.*/kp_index\\.html\\?.*")))

        // The page's handshake, then the app's initialize reaches it with the token
        (webView.getJavascriptInterface(WebViewBridge.HOOK_NAME) as WebViewWrapper.Hook)
            .postMessage(GsonHolder.toJson2(WebViewMessage("handshake", "KlarnaPaymentsWrapper", "Native", WebViewMessage.a(), emptyMap())))
        // Runs the handshake's main-thread work, so initialize is called only after the handshake
        // has been handled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.initialize("eyJhbGciOiJub25lIn0.eyJzZXNzaW9uX2lkIjoiczEifQ."))
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("\"actionType\":\"initialize\""))
        // The token's second dot-separated part must appear in the script sent to the page.
        assertTrue(webView.lastEvaluatedJavascript.contains("eyJzZXNzaW9uX2lkIjoiczEifQ"))
    }
}
