/*
 * Reports the region chosen for a component as a "component" payload, whose toMap yields one
 * entry: the region's name under "region".
 */
package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.analytics.payloads.models.Payload

internal class ComponentRegionSetPayload(
    val region: KlarnaRegion
) : Payload {


    override val type: String = "component"

    override fun toMap(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        this["region"] = region.name
    }

    /**
     * Equality rests on region alone, matching hashCode, so two payloads for the same region are
     * treated as duplicates when used in sets or as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentRegionSetPayload) return false

        if (region != other.region) return false

        return true
    }

    /**
     * Returns hashcode for the payload class object
     */
    override fun hashCode(): Int {
        return region.hashCode()
    }

    /**
     * Returns string representation of object
     */
    override fun toString(): String {
        return "ComponentRegionSetPayload(region=$region)"
    }
}
