/*
 * Records a free-shipping filter toggle with a section, a nullable subsection and isChecked as
 * selected.
 */
package com.prirotec.android.core.data.analytics.events

class FreeShippingEvent(section: String, subsection: String?, isChecked: Boolean) : BaseEvent {
    override val name = "Free Shipping Filter"
    override val optionMap = mapOf(
        "section" to section,
        "subsection" to subsection,
        "selected" to isChecked
    )
}
