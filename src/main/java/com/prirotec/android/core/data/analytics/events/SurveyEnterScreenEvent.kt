/*
 * Carries a survey screen name in an event whose name is empty.
 */
package com.prirotec.android.core.data.analytics.events

class SurveyEnterScreenEvent(val screenName: String) : BaseEvent {
    override val name: String  get() = ""
}
