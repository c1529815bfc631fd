/*
 * Signed-out event with a fixed name and no optionMap set here.
 */
package com.prirotec.android.core.data.analytics.events

class LogoutEvent : BaseEvent {
    override val name: String = "Signed Out"
}
