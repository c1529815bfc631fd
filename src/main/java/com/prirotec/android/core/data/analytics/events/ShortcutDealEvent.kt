/*
 * Wraps a deal and a random flag in an event with an empty name.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.Deal

class ShortcutDealEvent(val deal: Deal, val isRandom: Boolean) : BaseEvent {
    override val name get() =  ""
}
