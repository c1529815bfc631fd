package com.selviren.mobile.sdk.api.payments

/**
 * Callback with receiver functions for the events of a [KlarnaPaymentView].
 */
interface KlarnaPaymentViewCallback {

    /**
     * Called when the view has been initialized.
     */
    fun onInitialized(view: KlarnaPaymentView)

    /**
     * Called when the payment view has been loaded.
     */
    fun onLoaded(view: KlarnaPaymentView)

    /**
     * Called when an error occurred. The [error] param describes the error.
     */
    fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError)

    /**
     * Called with the result of an authorization.
     *
     * @param [approved] If the authorization was approved or not.
     * @param [authToken] The authorization token, if any.
     * @param [finalizeRequired] Whether a finalization is required, if known.
     */
    fun onAuthorized(
        view: KlarnaPaymentView,
        approved: Boolean,
        authToken: String?,
        finalizeRequired: Boolean?
    )

    /**
     * Called after a reauthorization.
     */
    fun onReauthorized(view: KlarnaPaymentView)

    /**
     * Called when the payment review has been loaded.
     */
    fun onLoadPaymentReview(view: KlarnaPaymentView)

    /**
     * Called after the payment view has been finalized.
     */
    fun onFinalized(view: KlarnaPaymentView, show: Boolean, token: String?)
}
