/*
 * Enumerates three entry kinds: notification, instant app and widget.
 */
package com.prirotec.android.core.data.enums

enum class EntryType {
    NOTIFICATION,
    INSTANT_APP,
    WIDGET
}
