package com.selviren.mobile.sdk.payments.payload

import com.selviren.mobile.sdk.analytics.payloads.models.Payload
import com.selviren.mobile.sdk.lifecycle.LifecycleStep

/**
 * The [Payload] fired on payments action invocations.
 * Contains information about the action, as well as relevant data passed in through the function call.
 *
 * @param action the payments action performed, see [LifecycleStep]
 * @param [sessionId] id for the payments session
 * @param [merchantName] the name of the merchant
 * @param [purchaseCountry] the country the purchase is made in
 * @param [sessionData] data associated with the session
 * @param [autoFinalize] the auto finalize flag passed in
 * @param [authToken] the authorization token
 * @param [showForm] true if form should be displayed
 * @param [approved] the approval flag passed in
 * @param [finalizeRequired] the finalize required flag
 *
 */
data class PaymentActionPayload(
    val action: LifecycleStep?,
    val sessionId: String?,
    val merchantName: String?,
    val purchaseCountry: String?,
    val sessionData: String?,
    val autoFinalize: Boolean?,
    val authToken: String?,
    val showForm: Boolean?,
    val approved: Boolean?,
    val finalizeRequired: Boolean?
) : Payload {

    /**
     * Every field but action defaults to null, so callers name only the values their action
     * carries and the rest stay null.
     */
    companion object PaymentActionPayloadFactory {
        fun create(
            action: LifecycleStep?,
            sessionId: String? = null,
            merchantName: String? = null,
            purchaseCountry: String? = null,
            sessionData: String? = null,
            autoFinalize: Boolean? = null,
            authToken: String? = null,
            showForm: Boolean? = null,
            approved: Boolean? = null,
            finalizeRequired: Boolean? = null
        ): PaymentActionPayload = PaymentActionPayload(
            action,
            sessionId,
            merchantName,
            purchaseCountry,
            sessionData,
            autoFinalize,
            authToken,
            showForm,
            approved,
            finalizeRequired
        )
    }

    /**
     * The type string tags the payload kind for the consumer of these payloads; changing it makes
     * these events look like a different kind.
     */
    override val type: String
        get() = "payments"

    /**
     * Null fields map to null values rather than being dropped, so every key is always present.
     * Booleans become "true" or "false" and action becomes its enum constant name, so renaming a
     * LifecycleStep constant changes the emitted value.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "action" to action?.name,
        "sessionId" to sessionId,
        "merchantName" to merchantName,
        "purchaseCountry" to purchaseCountry,
        "sessionData" to sessionData,
        "autoFinalize" to autoFinalize?.toString(),
        "authToken" to authToken,
        "showForm" to showForm?.toString(),
        "approved" to approved?.toString(),
        "finalizeRequired" to finalizeRequired?.toString()
    )
}
