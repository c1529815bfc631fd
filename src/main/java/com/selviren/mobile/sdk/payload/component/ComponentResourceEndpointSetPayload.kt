/*
 * Wraps the resource endpoint set on a component for analytics, emitting its name under the
 * "resourceEndpoint" key in a "component" payload.
 */
package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.analytics.payloads.models.Payload

internal class ComponentResourceEndpointSetPayload(
    val resourceEndpoint: KlarnaResourceEndpoint
) : Payload {

    override val type: String = "component"

    /**
     * Returns a fresh one-entry map on each call, so changes made by the caller stay local.
     */
    override fun toMap(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        this["resourceEndpoint"] = resourceEndpoint.name
    }

    /**
     * Compares only resourceEndpoint, the same field hashCode uses, so equal payloads always
     * produce equal hashes and identical maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentResourceEndpointSetPayload) return false

        if (resourceEndpoint != other.resourceEndpoint) return false

        return true
    }

    /**
     * Returns hashcode for the payload class object
     */
    override fun hashCode(): Int {
        return resourceEndpoint.hashCode()
    }

    /**
     * Returns string representation of object
     */
    override fun toString(): String {
        return "ComponentResourceEndpointSetPayload(resourceEndpoint=$resourceEndpoint)"
    }
}
