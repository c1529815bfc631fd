/*
 * Reports the active feature flags as an array, plus login state, in a mutable map.
 */
package com.prirotec.android.core.data.analytics.events

class FlagSetEvent(activeFlags: List<String>, isLoggedIn: Boolean) : BaseEvent {
    override val name: String = "Feature Flags Set"
    override val optionMap = mutableMapOf(
        "feature_flags" to activeFlags.toTypedArray(),
        "is_logged_in" to isLoggedIn
    )
}
