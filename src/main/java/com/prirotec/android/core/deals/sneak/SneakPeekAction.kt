/*
 * Lists the outcomes that a sneak peek request can lead the screen to.
 */
package com.prirotec.android.core.deals.sneak

enum class SneakPeekAction {
    SHOW_LOGIN,
    SHOW_COUNTDOWN,
    SHOW_COUNTDOWN_NO_CATEGORIES,
    SHOW_DEALS,
    SHOW_ERROR
}
