/*
 * Carries the deal and option ids of a deal option click.
 */
package com.prirotec.android.core.data.analytics.events

class DealOptionClickEvent(
    val dealId: Long,
    val optionId: Long,
) : BaseEvent {
    override val name: String = ""
}
