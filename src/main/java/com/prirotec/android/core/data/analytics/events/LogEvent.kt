/*
 * Carries a free-text log line in a public field, with an empty name.
 */
package com.prirotec.android.core.data.analytics.events

class LogEvent(val log: String) : BaseEvent {
    override val name = ""
}
