package com.selviren.mobile.sdk.api.payments

/**
 * An error of a payment view's [action], e.g. "InvalidClientTokenError" for "Initialize".
 */
data class KlarnaPaymentsSDKError(
    val name: String,
    val message: String,
    val isFatal: Boolean,
    val action: String,
    val invalidFields: List<String>?
)
