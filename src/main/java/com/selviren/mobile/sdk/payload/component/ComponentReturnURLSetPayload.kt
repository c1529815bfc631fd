/*
 * Carries the return URL set on a component as a "component" payload, stored in the map under
 * "returnUrl", a key spelled differently from the property returnURL.
 */
package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

internal class ComponentReturnURLSetPayload(
    val returnURL: String
) : Payload {

    override val type: String = "component"

    override fun toMap(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        // The URL is copied into the map unchanged, and equality and hashCode compare the exact
        // string, so URLs that differ only in letter case count as different payloads.
        this["returnUrl"] = returnURL
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentReturnURLSetPayload) return false

        if (returnURL != other.returnURL) return false

        return true
    }

    /**
     * Returns hashcode for the payload class object
     */
    override fun hashCode(): Int {
        return returnURL.hashCode()
    }

    /**
     * Returns string representation of object
     */
    override fun toString(): String {
        return "ComponentReturnURLSetPayload(returnURL=$returnURL)"
    }
}
