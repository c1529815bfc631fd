package com.selviren.mobile.sdk.payload.checkout

import com.selviren.mobile.sdk.analytics.payloads.models.Payload

/**
 * Immutable payload model used when a checkout view is attached.
 * @param viewInstanceId will be used as an identifier of the attached view instance.
 */
internal class CheckoutViewAttachedPayload(
    val viewInstanceId: String?
) : Payload {

    /**
     * The map key is "instanceId", not the property name, and a null id is kept as a null value
     * rather than dropped.
     */
    override fun toMap(): MutableMap<String, String?> = mutableMapOf<String, String?>().apply {
        this["instanceId"] = viewInstanceId
    }

    /**
     * Shares the "checkout" type with the detached payload, so only the class tells the two events
     * apart.
     */
    override val type: String
        get() = "checkout"

    /**
     * Checks whether the instance being compared is CheckoutViewAttachedPayload.
     * The compairson is done by looking at `viewInstanceId`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutViewAttachedPayload) return false

        // Two payloads with null ids are equal, matching hashCode returning 0 for null.
        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    /**
     * Returns hashcode for the [CheckoutViewAttachedPayload] class object.
     * This hashCode is being calculated based on the viewInstanceId
     */
    override fun hashCode(): Int {
        return viewInstanceId?.hashCode() ?: 0
    }

    /**
     * Returns string representation of object [CheckoutViewAttachedPayload] that shows the `viewInstanceId` key value.
     */
    override fun toString(): String {
        return "CheckoutViewAttachedPayload(viewInstanceID=$viewInstanceId)"
    }
}
