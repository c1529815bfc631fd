package com.selviren.mobile.sdk.core.natives

import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.core.webview.KlarnaWebView
import java.lang.ref.WeakReference

/**
 * The payment view a controller serves, its web view and its callbacks.
 */
internal data class PaymentComponents(
    val paymentView: WeakReference<PaymentViewAbstraction>,
    val webView: WeakReference<KlarnaWebView>,
    val callbacks: Collection<KlarnaPaymentViewCallback>?
)
