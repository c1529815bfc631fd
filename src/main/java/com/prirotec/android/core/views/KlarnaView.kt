/*
 * Sets up an SDK payment view for the pay_over_time category, masks it with the screen tracking
 * service on construction, and starts its web component from a client token. initialize compares
 * the new token with the last accepted one and with isLoaded() to decide whether to act. When it
 * acts, it stores the token, then either reports a blank token through notifyError or sets the
 * return URL, records an event if no callbacks exist, and sends an initialize action message
 * carrying the token and return URL.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.selviren.mobile.sdk.payments.payload.ClientTokenPayload
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.component2.EventLog
import com.selviren.mobile.sdk.logging.logError
import com.selviren.mobile.sdk.a.s.s.Base64Url
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class KlarnaView(context: Context, attributeSet: AttributeSet?) : KlarnaPaymentView(context, attributeSet, 0), KoinComponent {
  /**
   * Resolved lazily through Koin, so Koin must already be started when the view is constructed,
   * because the init block below reads it immediately.
   */
  private val screenTrackingSdk: ScreenTrackingSdk by inject()

  init {
    category = "pay_over_time"
    screenTrackingSdk.maskOrUnMaskView(this, true)
  }

  /**
   * Last token that initialize accepted; it stays null until the first accepted call.
   */
  private var internalClientToken: String? = null

  fun initialize(clientToken: String): Boolean {
    val internalClientToken = this.internalClientToken
    // Repeating the same non-empty token before the view has loaded is ignored, e.g. calling
    // initialize("t1") twice before load sends only the first message.
    if (internalClientToken == clientToken &&
      internalClientToken?.isNotEmpty() == true && clientToken.isNotEmpty() && !isLoaded()
    ) {
      return false
    }
    // Otherwise the call proceeds only when the view is not loaded, or when it is loaded and
    // receives a different non-empty token; a loaded view given the same or an empty token returns
    // false.
    if (!((clientToken.isNotEmpty() && internalClientToken != clientToken) || !isLoaded())) {
      return false
    }
    // The token is stored before the blank check, so a blank token still replaces the previous
    // one.
    this.internalClientToken = clientToken
    // When there is no controller yet, the Initialize action goes through logError instead of being sent
    // to the web view.
    val paymentViewController = h
    if (paymentViewController == null) {
      this.logError(LifecycleStep.Initialize.name, null)
    } else {
      val clientToken = clientToken
      if (clientToken.isBlank()) {
        notifyError(
          this,
          KlarnaPaymentsSDKError(
            "InvalidClientTokenError",
            "The clientToken parameter can not be blank.",
            false,
            "Initialize",
            null,
          ),
        )
      } else {
        val returnURL = "https://shop.example/checkout"
        setReturnURL(returnURL)
        val hasCallbacks = synchronized(callbacks) {
          callbacks.isNotEmpty()
        }
        // Having no callbacks only records an event; initialization continues anyway.
        if (!hasCallbacks) {
          EventLog.logEvent(paymentViewController, EventLog.createError("noCallbackRegistered", "No callback registered."))
        }
        // Decodes the payload part of the token; the parsed result is not used further
        if (!clientToken.isBlank()) {
          try {
            val parts = clientToken.split(".")
            if (parts.size == 3) {
              val decoded = Base64Url.decode(parts[1])
              if (decoded != null) {
                val payload: ClientTokenPayload? = try {
                  com.selviren.mobile.sdk.a.s.GsonParsing.gson().fromJson(decoded, ClientTokenPayload::class.java)
                } catch (e: Throwable) {
                  com.selviren.mobile.sdk.a.s.GsonParsing.logError("Failed to deserialize object from string with Gson: " + e.message)
                  null
                }
              }
            }
          } catch (_: Throwable) {
          }
        }
        this.a(LifecycleStep.Initialize, null)
        val message = WebViewMessage(
          "actionToComponent",
          "Native",
          "KlarnaPaymentsWrapper",
          WebViewMessage.a(),
          mapOf(
            "actionType" to "initialize",
            "clientToken" to clientToken,
            "returnUrl" to returnURL,
          ),
        )
        paymentViewController.a(message)
      }
    }

    // True is returned on the blank-token and no-controller paths too, so it means the token was
    // accepted, not that a message reached the web view.
    return true
  }
}
