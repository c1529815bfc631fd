/*
 * Wraps an integration and an instance id as a Payload tagged "commonSdkController", and reports
 * the integration only through its product type.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

import com.selviren.mobile.sdk.a.Integration as SdkIdentity

internal data class CommonSdkControllerPayload(
    val integration: SdkIdentity?,
    val instanceId: String?
) : Payload {

    override fun getMessageType(): String = "commonSdkController"

    /**
     * integration becomes the string form of its productType, or null when integration is null;
     * the instanceId key is written even when its value is null.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "instanceId" to instanceId,
        "integration" to integration?.productType?.toString()
    )

    // instanceId comes before integration when hashing and printing
    override fun hashCode(): Int {
        var result = instanceId?.hashCode() ?: 0
        result = 31 * result + (integration?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "CommonSdkControllerPayload(instanceId=$instanceId, integration=$integration)"
}
