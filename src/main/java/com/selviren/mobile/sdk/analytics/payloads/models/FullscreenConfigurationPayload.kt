/*
 * Carries a fullscreen view's configuration as the "fullscreenConfiguration" analytics payload,
 * flattened to string entries by toMap. Unset fields stay in the map as null values, and the
 * number and flags are turned to text with toString.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class FullscreenConfigurationPayload(
    val background: String?,
    val initialHeight: Float?,
    val placement: String?,
    val canScroll: Boolean?,
    val canDismiss: Boolean?
) : Payload {
    override val payloadName: String = "fullscreenConfiguration"
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("background", background)
            put("placement", placement)
            // An initialHeight of 0.5f becomes "0.5". mutableMapOf builds a LinkedHashMap, so keys
            // come out in the order they are put.
            put("initialHeight", initialHeight?.toString())
            put("canScroll", canScroll?.toString())
            put("canDismiss", canDismiss?.toString())
        }
    }

    // Hash and string form follow background, placement, canScroll, initialHeight, canDismiss
    override fun hashCode(): Int {
        // Every field that the data-class equals compares is hashed here too, so equal payloads
        // get equal hashes; a null field adds 0.
        var result = background?.hashCode() ?: 0
        result = 31 * result + (placement?.hashCode() ?: 0)
        result = 31 * result + (canScroll?.hashCode() ?: 0)
        result = 31 * result + (initialHeight?.hashCode() ?: 0)
        result = 31 * result + (canDismiss?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FullscreenConfigurationPayload(background=$background, placement=$placement, canScroll=$canScroll" +
            ", initialHeight=$initialHeight, canDismiss=$canDismiss)"
    }
}
