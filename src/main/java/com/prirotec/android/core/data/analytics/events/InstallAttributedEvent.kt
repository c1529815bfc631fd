/*
 * Logs install attribution, storing the possibly null referrer under provider.
 */
package com.prirotec.android.core.data.analytics.events

class InstallAttributedEvent(referrer: String?) : BaseEvent {
    override val name = "Install Attributed"
    override val optionMap = mapOf("provider" to referrer)
}
