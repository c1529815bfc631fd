package com.selviren.mobile.sdk.payments.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.core.util.ListUtils

/**
 * The [Payload] fired when a payments error occurs.
 *
 * @param action the payments action performed, see [LifecycleStep]
 * @param [invalidFields] invalid fields, converted with ListUtils to be serialized
 * @param [isFatal] whether the error is fatal
 * @param [isPublic] whether the error is public
 */
data class PaymentErrorPayload(
    val action: LifecycleStep?,
    val invalidFields: List<String>?,
    val isFatal: Boolean?,
    val isPublic: Boolean?
) : Payload {

    /**
     * The type string tags the payload kind; changing it makes error events look like a different
     * kind.
     */
    override val type: String
        get() = "paymentsError"

    /**
     * Invalid fields are serialized through ListUtils and then turned into a string, so the list
     * fits the String map value; a null list gives a null value, not an empty list.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "action" to action?.name,
        "invalidFields" to invalidFields?.let { ListUtils.serialize(it).toString() },
        "isFatal" to isFatal?.toString(),
        "isPublic" to isPublic?.toString()
    )
}
