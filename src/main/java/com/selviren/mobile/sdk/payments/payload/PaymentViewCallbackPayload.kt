package com.selviren.mobile.sdk.payments.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

/**
 * The [Payload] fired on the invocation of a payment view callback.
 *
 * @param [callbackClassName] the name of the callbacks class implementation
 * @param [callbackInstanceId] the instance id of the callback
 * @param [method] the name of the callback method
 */
data class PaymentViewCallbackPayload(
    val callbackClassName: String?,
    val callbackInstanceId: String?,
    val method: String?
) : Payload {

    /**
     * The type string tags the payload kind; changing it makes callback events look like a
     * different kind.
     */
    override val type: String
        get() = "paymentViewCallback"

    /**
     * The keys are shorter than the property names ("className", "instanceId"), so renaming
     * properties leaves the emitted keys unchanged.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "className" to callbackClassName,
        "instanceId" to callbackInstanceId,
        "method" to method
    )
}
