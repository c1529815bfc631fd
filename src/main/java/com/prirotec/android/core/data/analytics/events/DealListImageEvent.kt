/*
 * Carries the section, subsection, deal id and position of a deal list image event.
 */
package com.prirotec.android.core.data.analytics.events

class DealListImageEvent(
    val section: String,
    val subsection: String,
    val dealId: Long,
    val position: Int,
) : BaseEvent {
    override val name: String = ""
}
