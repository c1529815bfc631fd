/*
 * Signals that an event listener was registered, as an "eventListener" payload whose map holds one
 * fixed handler name under "name".
 */
package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

internal class EventListenerSetPayload : Payload {

    /**
     * This value is the same constant for every instance, so all EventListenerSetPayload objects
     * compare equal, share one hash code and produce identical maps.
     */
    val name: String? = "KlarnaEventHandler"

    /**
     * Computed on each read rather than stored, but it always returns the same value.
     */
    override val type: String
        get() = "eventListener"

    override fun toMap(): MutableMap<String, String?> = mutableMapOf<String, String?>().apply {
        this["name"] = name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventListenerSetPayload) return false

        if (name != other.name) return false

        return true
    }

    /**
     * Returns hashcode for the payload class object
     */
    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }

    /**
     * Returns string representation of object
     */
    override fun toString(): String {
        return "EventListenerSetPayload(name=$name)"
    }
}
