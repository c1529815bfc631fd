package com.prirotec.android.favorites

/** The tabs of the favorites screen, in the order they are shown. */
enum class FavoriteTab {
    /**
     * Reordering these constants changes their ordinals as well as the tab order.
     */
    LIVE,
    SNEAK_PEEKS,
    HISTORY
}
