/*
 * Relays a card scan through KlarnaCardScanActivity and hands the outcome back to the SDK.
 * onCreate copies its own extras, plus the companion apiKey, onto the scan intent and starts it
 * for a result. onActivityResult only acts on its own request code. For that code it turns the
 * result into a KlarnaCreditCard or null, logs analytics events, emits the value once through
 * CardScanningObservable, and finishes. apiKey lives in the companion object, so callers must set
 * it before this activity is started.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.getbouncer.cardscan.base.a0
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.AnalyticsManager
import com.selviren.mobile.sdk.analytics.ComponentAnalyticsManager
import com.selviren.mobile.sdk.analytics.events.createEvent
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent.AnalyticsEventBuilder

class KlarnaCardScanStartActivity : Activity() {
    companion object {
        fun warmUp(context: Context) {
            a0.warmUp(context)
        }

        /**
         * Read only when onCreate builds the scan intent; if it is still null, a null "apiKey"
         * extra is sent.
         */
        var apiKey: String? = null
        private const val REQUEST_CODE = 51234
    }

    internal var analyticsManager: ComponentAnalyticsManager? = null

    private fun isScanResult(requestCode: Int): Boolean = requestCode == REQUEST_CODE

    private fun logAnalyticEvent(builder: AnalyticsEventBuilder) {
        analyticsManager?.dispatchEvent(builder)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored, and the activity stays open.
        if (isScanResult(requestCode)) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val creditCard = data.creditCardFromResult()

                    // creditCardFromResult returns null when the number is blank, so this holds
                    // only when a card exists.
                    if (!creditCard?.cardNumber.isNullOrBlank()) {
                        logAnalyticEvent(createEvent(AnalyticsEventType.CARD_SCANNING_SUCCESS))
                    }
                    // Both month and year must be non-blank, checked apart from the number event
                    // above.
                    if (!creditCard?.expiryMonth.isNullOrBlank() && !creditCard?.expiryYear.isNullOrBlank()) {
                        logAnalyticEvent(createEvent(AnalyticsEventType.CARD_SCANNING_EXPIRATION_DETECTED))
                    }

                    // This can emit null even on RESULT_OK, when data is missing or the card
                    // number is blank.
                    CardScanningObservable.getInstance().emit(creditCard)
                }

                Activity.RESULT_CANCELED -> {
                    logAnalyticEvent(createEvent(AnalyticsEventType.CARD_SCANNING_CLOSED_BY_USER))
                    CardScanningObservable.getInstance().emit(null)
                }

                else -> {
                    // Every other code emits null, but only 51000 logs an event.
                    when (resultCode) {
                        // Scanning permission was rejected
                        51000 -> logAnalyticEvent(
                            createEvent(AnalyticsEventType.CARD_SCANNING_PERMISSION_REJECTED)
                        )
                    }
                    CardScanningObservable.getInstance().emit(null)
                }
            }

            finish()
        }
    }


    private fun Intent?.creditCardFromResult(): KlarnaCreditCard? {
        if (this == null) return null
        val cardNumber = getStringExtra("cardNumber")
        val expiryMonth = getStringExtra("expiryMonth")
        val expiryYear = getStringExtra("expiryYear")
        // cvv is always null here, and expiry values alone never produce a card.
        return if (cardNumber.isNullOrBlank()) null else KlarnaCreditCard(
            cardNumber,
            expiryMonth,
            expiryYear,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        warmUp(this)

        val sessionId: String? = intent.getStringExtra("session_id")
        // Until this runs, analyticsManager is null and logAnalyticEvent silently skips
        // dispatching.
        analyticsManager = ComponentAnalyticsManager(null, AnalyticsManager(null, sessionId))

        val scanCardIntent = Intent(this, KlarnaCardScanActivity::class.java).apply {
            // The caller's extras, including session_id, are copied first, so the following
            // putExtra overrides any "apiKey" they carried.
            intent?.let { putExtras(it) }
            putExtra("apiKey", apiKey)
        }
        startActivityForResult(
            scanCardIntent,
            REQUEST_CODE
        )
    }
}
