/*
 * Records an app launch from a widget under a fixed event name, with section, a nullable
 * subsection and count.
 */
package com.prirotec.android.core.data.analytics.events

class WidgetTouchEvent(section: String, subSection: String?, count: Int, dealId: Long? = null) : BaseEvent {
    override val name = "Application Opened From Widget"
    override val optionMap = mutableMapOf<String, Any?>(
        "section" to section,
        "subsection" to subSection,
        "count" to count,
    ).apply {
        // Deal id is stored as a string and left out when null.
        dealId?.let {
            put("deal_id", it.toString())
        }
    }
}
