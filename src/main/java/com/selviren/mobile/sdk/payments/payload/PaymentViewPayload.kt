package com.selviren.mobile.sdk.payments.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

/**
 * The [Payload] for the state of the payment view.
 *
 * @param [category] the payment view category
 * @param [isAvailable] whether the payment view is available
 * @param [isLoaded] whether the payment view is loaded
 * @param [deprecated] whether the payment view used is deprecated
 * @param [instanceId] instance id of the payment view
 * @param [windowClassName] the name of the window class implementation
 */
data class PaymentViewPayload(
    val category: String?,
    val isAvailable: Boolean?,
    val isLoaded: Boolean?,
    val deprecated: Boolean?,
    val instanceId: String?,
    val windowClassName: String?
) : Payload {

    /**
     * The type string tags the payload kind; changing it makes view-state events look like a
     * different kind.
     */
    override val type: String
        get() = "paymentView"

    /**
     * All six keys are always present. Null fields stay null, and set flags become "true" or
     * "false", so consumers can tell a false flag from an unknown one.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "category" to category,
        "isAvailable" to isAvailable?.toString(),
        "isLoaded" to isLoaded?.toString(),
        "deprecated" to deprecated?.toString(),
        "instanceId" to instanceId,
        "windowClassName" to windowClassName
    )
}
