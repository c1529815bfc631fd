package com.selviren.mobile.sdk.payload.checkout

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

/**
 * Immutable payload model used when a checkout view is detached.
 * @param viewInstanceId will be used as an identifier of the detached view instance.
 */
internal class CheckoutViewDetachedPayload(
    val viewInstanceId: String?
) : Payload {

    /**
     * The map key is "instanceId", and a null id is stored as a null value instead of being
     * omitted.
     */
    override fun toMap(): MutableMap<String, String?> = mutableMapOf<String, String?>().apply {
        this["instanceId"] = viewInstanceId
    }

    /**
     * Same "checkout" type as the attached payload; the event class, not the type, distinguishes
     * them.
     */
    override val type: String
        get() = "checkout"

    /**
     * Checks whether the instance being compared is [CheckoutViewDetachedPayload].
     * The compairson is done by looking at `viewInstanceId`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutViewDetachedPayload) return false

        // Null ids compare equal, which keeps this consistent with hashCode giving 0 for null.
        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    /**
     * Returns hashcode for the [CheckoutViewDetachedPayload] class object.
     * This hashCode is being calculated based on the viewInstanceId
     */
    override fun hashCode(): Int {
        return viewInstanceId?.hashCode() ?: 0
    }

    /**
     * Returns string representation of object [CheckoutViewDetachedPayload] that shows the `viewInstanceId` key value.
     */
    override fun toString(): String {
        return "CheckoutViewDetachedPayload(viewInstanceID=$viewInstanceId)"
    }
}
