/*
 * Turns a launcher shortcut intent, or a given label, into a tap event that carries that label.
 */
package com.prirotec.android.core.data.analytics.events

import android.content.Intent

class ShortcutLaunchEvent : BaseEvent {

    val shortcutAction: String

    constructor(intent: Intent) {
        // "cart" and "favorites" get their own labels, while any other host, or an intent with no
        // data, falls back to the search label.
        val shortcutAction = when(intent.data?.host) {
            "cart" -> "3d_touch_cart"
            "favorites" -> "3d_touch_favorites"
            else -> "3d_touch_search"
        }
        this.shortcutAction = shortcutAction
    }

    constructor(shortcutAction: String) {
        this.shortcutAction = shortcutAction
    }

    override val name get() = "force_touch"

    override val optionMap get(): Map<String, String> = mapOf("action" to "tap",
            "label" to shortcutAction)
}
