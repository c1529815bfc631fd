/*
 * Records a tapped mobile web link and keeps a null url as null.
 */
package com.prirotec.android.core.data.analytics.events

class MobileWebTappedEvent(url: String?) : BaseEvent {
    override val name = "Mobile Web Link Tapped"
    override val optionMap = mapOf("url" to url)
}
