/*
 * Kinds of deal list actions that DealListEvent turns into analytics.
 */
package com.prirotec.android.core.data.analytics.events

enum class DealListEventType {
    IMPRESSION,
    CLICK,
    INTERACTION_MORE,
    INTERACTION_LESS,
    INTERACTION_SHARE,
    UNDO
}
