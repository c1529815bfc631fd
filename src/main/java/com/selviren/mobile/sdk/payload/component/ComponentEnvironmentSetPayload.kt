/*
 * Records the environment a component was set to as an analytics payload in the "component"
 * category. Its map carries the environment's name under "environment". Two payloads are equal,
 * and hash alike, exactly when their environments are equal.
 */
package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.analytics.payloads.models.Payload

internal class ComponentEnvironmentSetPayload(
    val environment: KlarnaEnvironment
) : Payload {

    override val type: String = "component"

    /**
     * Builds a new map on every call, so a caller can change the result without affecting this
     * payload.
     */
    override fun toMap(): MutableMap<String, String>  = mutableMapOf<String, String>().apply {
        this["environment"] = environment.name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentEnvironmentSetPayload) return false

        if (environment != other.environment) return false

        return true
    }

    /**
     * Returns hashcode for the payload class object
     */
    override fun hashCode(): Int {
        return environment.hashCode()
    }

    /**
     * Returns string representation of object
     */
    override fun toString(): String {
        return "ComponentEnvironmentSetPayload(environment=$environment)"
    }
}
