/*
 * Carries click location fields; its property map stays the default empty map.
 */
package com.prirotec.android.core.data.analytics.events

class ClickEvent(
    val section: String,
    val subSection: String,
    val url: String? = null,
) : BaseEvent {
    override val name: String = ""
}
