/*
 * Contract for analytics events: a name and a property map.
 */
package com.prirotec.android.core.data.analytics.events

interface BaseEvent {
    val name: String
    val optionMap: Map<String, Any?>
        get() = emptyMap()
}
