/*
 * Holds dialog details in public fields under an empty event name, with no optionMap set here.
 */
package com.prirotec.android.core.data.analytics.events

class DialogShownEvent(
    val type: Int,
    val title: String? = null,
    val message: String? = null,
    val errorDescription: String? = null
) : BaseEvent {
    override val name = ""
}
