/*
 * Reports a save-for-later tap, sending the deal id and a count as its options.
 */
package com.prirotec.android.core.data.analytics.events

class SaveForLaterTappedEvent(dealId: Long, count: Int) : BaseEvent {
    override val name = "Save For Later Tapped"

    override val optionMap = mapOf(
        "deal_id" to dealId,
        "count" to count
    )
}
