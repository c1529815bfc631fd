/*
 * Tests the payment view's exchange with its wrapper page. The view sends each action as
 * JavaScript that it evaluates in the web view, and support.fromPage plays the page's reply. The
 * view turns each reply into a callback, and the callback object records each one in calls as a
 * string. Comparing calls with one expected list checks both the order and the arguments.
 */
package com.selviren.mobile.sdk.api.payments

import com.selviren.mobile.sdk.PaymentsTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KlarnaPaymentViewTest {

    private val support = PaymentsTestSupport()

    /**
     * Filled in arrival order by the callback below. Each entry holds the callback's arguments, so
     * an unexpected or reordered callback changes the list.
     */
    private val calls = mutableListOf<String>()

    private val callback = object : KlarnaPaymentViewCallback {
        override fun onInitialized(view: KlarnaPaymentView) { calls += "initialized" }
        override fun onLoaded(view: KlarnaPaymentView) { calls += "loaded" }
        override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) { calls += "error ${error.name} ${error.action}" }
        override fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?) {
            calls += "authorized $approved $authToken $finalizeRequired"
        }
        override fun onReauthorized(view: KlarnaPaymentView) { calls += "reauthorized" }
        override fun onLoadPaymentReview(view: KlarnaPaymentView) { calls += "review" }
        override fun onFinalized(view: KlarnaPaymentView, show: Boolean, token: String?) { calls += "finalized $show $token" }
    }

    @After
    fun tearDown() = support.close()

    @Test
    fun initializeLoadAuthorizeAndFinalizeGoThroughTheWrapperPage() {
        val view = support.view
        view.registerPaymentViewCallback(callback)
        val webView = shadowOf(support.webView)
        // The view must have loaded the wrapper page from a local file, with
        // endpoint=alternative_1 in its query. On failure, the message shows the URL that was
        // actually loaded.
        assertTrue(webView.lastLoadedUrl, webView.lastLoadedUrl.matches(Regex("file://.*/kp_index\\.html\\?.*endpoint=alternative_1")))

        // The page's handshake comes before initialize, as a loaded page would send it.
        support.fromPage("handshake")
        view.initialize("eyJhbGciOiJub25lIn0.eyJzZXNzaW9uX2lkIjoiczEifQ.", "https://shop.example/checkout")
        assertTrue(webView.lastEvaluatedJavascript.contains("\"actionType\":\"initialize\""))
        // The check sees what the view sent through lastEvaluatedJavascript. The callback fires
        // only once the page's reply is played back.
        support.fromPage("actionToNative", mapOf("actionType" to "initialize"))

        view.load(null)
        assertTrue(webView.lastEvaluatedJavascript.contains("\"actionType\":\"load\""))
        support.fromPage("actionToNative", mapOf("actionType" to "load"))
        assertTrue(view.isLoaded())

        view.authorize(true, "{}")
        // The page sends its flags as strings. The callback receives them as Boolean values, so
        // the expected entry reads "authorized true auth-1 true".
        support.fromPage("actionToNative", mapOf("actionType" to "authorize", "approved" to "true", "authToken" to "auth-1", "finalizeRequired" to "true"))
        view.finalize()
        assertTrue(webView.lastEvaluatedJavascript.contains("\"actionType\":\"finalize\""))
        // The approved value of the finalize reply arrives as the show argument of onFinalized,
        // with the reply's token alongside it.
        support.fromPage("actionToNative", mapOf("actionType" to "finalize", "approved" to "true", "authToken" to "auth-2"))

        // Exactly four callbacks are expected, in this order; none is for reauthorize or review.
        assertEquals(listOf("initialized", "loaded", "authorized true auth-1 true", "finalized true auth-2"), calls)
    }

    @Test
    fun blankTokenReportsInvalidClientTokenError() {
        support.view.registerPaymentViewCallback(callback)
        support.fromPage("handshake")
        val sentBefore = shadowOf(support.webView).lastEvaluatedJavascript

        // A token made only of spaces counts as blank.
        support.view.initialize("  ", "https://shop.example/checkout")

        assertEquals(listOf("error InvalidClientTokenError Initialize"), calls)
        // Nothing was sent to the page: the last evaluated script is still the one from before
        // initialize.
        assertEquals(sentBefore, shadowOf(support.webView).lastEvaluatedJavascript)
    }

    @Test
    fun wrapperErrorReachesTheCallbacks() {
        support.view.registerPaymentViewCallback(callback)
        // An error reply arrives without any initialize. Its errorName becomes the error's name,
        // and its actionType becomes the action the callback sees.
        support.fromPage("actionToNative", mapOf("actionType" to "authorize", "errorName" to "ShowFormFalse", "errorMessage" to "no form", "isFatal" to "true"))
        assertEquals(listOf("error ShowFormFalse Authorize"), calls)
    }
}
