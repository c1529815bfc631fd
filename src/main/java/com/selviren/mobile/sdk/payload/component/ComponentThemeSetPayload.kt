/*
 * Reports the theme applied to a component, emitting the theme's name under "theme" in a
 * "component" payload.
 */
package com.selviren.mobile.sdk.payload.component

import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.analytics.payloads.models.Payload

internal class ComponentThemeSetPayload(
    val theme: KlarnaTheme
) : Payload {

    override val type: String = "component"

    override fun toMap(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        this["theme"] = theme.name
    }

    /**
     * Equal only to another ComponentThemeSetPayload with an equal theme, so a payload of a
     * different class holding the same value never matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentThemeSetPayload) return false

        if (theme != other.theme) return false

        return true
    }

    /**
     * Returns hashcode for the payload class object
     */
    override fun hashCode(): Int {
        return theme.hashCode()
    }

    /**
     * Returns string representation of object
     */
    override fun toString(): String {
        return "ComponentThemeSetPayload(theme=$theme)"
    }
}
