/*
 * Answers card scanning requests from web content by launching a native scan screen and blocking
 * the requesting thread until a result arrives. buildCardNumberResponse checks support, registers
 * this client as a CardScanningObserver, starts the scan activity and waits on cardScanLatch.
 * onCardScanResult stores the card in cardScanResponse and counts the latch down, which releases
 * that wait so the stored value becomes the response. buildCardScanEnabledResponse only reports
 * whether scanning would be allowed.
 */
package com.selviren.mobile.sdk.core.webview.n

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.component2.EventLog
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.core.communication.CardScanRequest
import com.selviren.mobile.sdk.core.webview.interception.CardScanningInterceptor
import com.selviren.mobile.sdk.logging.SdkLog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebResourceResponse
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.natives.cardscan.CardScanningObservable
import com.selviren.mobile.sdk.core.natives.cardscan.CardScanningObserver
import com.selviren.mobile.sdk.core.natives.cardscan.KlarnaCardScanStartActivity
import com.selviren.mobile.sdk.core.natives.cardscan.KlarnaCreditCard
import java.util.concurrent.CountDownLatch

/**
 * A [WebViewClient] with card scanning capabilities
 */
internal open class CardScanningClient(
    parentComponent: SdkComponent?,
    val context: Context
) : CardScanningInterceptor(parentComponent), CardScanningObserver {

    /**
     * Holds the last value stored by onCardScanResult; it is read after the latch opens and is not
     * cleared between scans.
     */
    private var cardScanResponse: CardScanRequest? = null
    /**
     * Starts at count 1, so a single countDown opens it; buildCardNumberResponse swaps in a fresh
     * latch once the count has reached 0.
     */
    private var cardScanLatch: CountDownLatch = CountDownLatch(1)

    /**
     * Scanning counts as supported only when all four checks pass; && stops at the first false
     * one, and any throwable raised while checking is logged and treated as false.
     */
    private fun isCardScanningSupported(): Boolean {
        fun hasCameraFeature(): Boolean {
            return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
        }

        fun isCardScanningEnabledInConfig(): Boolean {
            val config = AssetCache.assetDataOrNull(
                configManager ?: ConfigManager.getInstance(null)
            ) as ConfigFile?
            return config?.isCardScanningEnabled ?: false
        }

        fun isCardScanningSupportedByApiFeatures(): Boolean {
            // A missing features manager is read as unsupported rather than as an error.
            return apiFeaturesManager?.isEnabled("card-scanning", 1) ?: false
        }

        return try {
            val application = KlarnaMobileSDKCommon.application
            val hasCameraFeature = application?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                    ?: true // Without an application, only the context's camera check below decides
            // The application-level check uses FEATURE_CAMERA_ANY, while the local
            // hasCameraFeature() still requires FEATURE_CAMERA through the given context.
            hasCameraFeature && isCardScanningSupportedByApiFeatures() && isCardScanningEnabledInConfig() && hasCameraFeature()
        } catch (error: Throwable) {
            val message = "Failed to check if card scanning is supported, exception: ${error.message}"
            SdkLog.logError(this, message)
            val developerError = EventLog.createError("failedToCheckIfCardScanningIsSupported", message)
            EventLog.logEvent(this, developerError)
            false
        }
    }

    override fun buildCardNumberResponse(requestId: String?): WebResourceResponse? {
        // Returning null here means no scan is started for this request.
        if (!isCardScanningSupported()) return null
        try {
            val event = EventLog.toEvent(AnalyticsEventType.CARD_SCANNING_REQUESTED)
            EventLog.logEvent(this, event)
            CardScanningObservable.getInstance().registerObserver(this)
            KlarnaCardScanStartActivity.warmUp(context)
            val intent = Intent(context, KlarnaCardScanStartActivity::class.java)
            intent.putExtra("session_id", analyticsManager?.sessionId)
            context.startActivity(intent)
            // Example: the first scan opens the latch (count 1 to 0); on the next call the count
            // is 0, so a new latch is created, otherwise await would return at once with the
            // earlier result.
            if (cardScanLatch.count == 0L) {
                cardScanLatch = CountDownLatch(1)
            }
            // Blocks until onCardScanResult delivers the scan result
            cardScanLatch.await()
        } catch (error: Throwable) {
            val message = "Failed to start card scanning, exception: ${error.message}"
            SdkLog.logError(this, message)
            val developerError = EventLog.createError("failedToProcessCardScanning", message)
            EventLog.logEvent(this, developerError)
        }
        // Also runs after a failed start, passing whatever cardScanResponse holds, which may be
        // null.
        return createScanResponse(requestId, cardScanResponse)
    }

    override fun onCardScanResult(creditCard: KlarnaCreditCard?) {
        try {
            // A null card still becomes an all-null CardScanRequest, so the waiting request
            // receives a definite empty result.
            cardScanResponse = if (creditCard != null) {
                CardScanRequest(
                    null,
                    creditCard.cardNumber,
                    creditCard.expiryMonth,
                    creditCard.expiryYear,
                    creditCard.cvv
                )
            } else {
                CardScanRequest(null, null, null, null, null)
            }
        } catch (error: Throwable) {
            val message = "Failed to create card scanning result response, exception: ${error.message}"
            SdkLog.logError(this, message)
            val developerError =
                    EventLog.createError("failedToProcessCardScanning", message)
            EventLog.logEvent(this, developerError)
        }
        // Counted down outside the try so the blocked buildCardNumberResponse resumes even when
        // building the result fails.
        cardScanLatch.countDown()
    }

    override fun buildCardScanEnabledResponse(requestId: String?): WebResourceResponse? {
        // Runs the same checks as buildCardNumberResponse but never starts a scan.
        val isSupported = isCardScanningSupported()
        return createScanEnabledResponse(requestId, isSupported)
    }
}
