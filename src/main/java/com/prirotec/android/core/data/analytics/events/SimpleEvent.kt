/*
 * Event with a name and option map supplied by the caller, empty by default.
 */
package com.prirotec.android.core.data.analytics.events

class SimpleEvent(name: String, optionMap: Map<String, Any> = emptyMap()) : BaseEvent{
    override val name = name
    override val optionMap: Map<String, Any> =  optionMap
}
