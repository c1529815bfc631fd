/*
 * Carries a custom survey name in an event whose name is empty.
 */
package com.prirotec.android.core.data.analytics.events

class SurveyEvent(val customName: String) : BaseEvent {
    override val name: String  get() = ""
}
