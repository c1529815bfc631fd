package com.prirotec.android.core.ui.common

import androidx.compose.material3.TopAppBarState

/** The app bar scroll behaviours the screens use. */
object TopAppBarDefaults {
    /** The bar stays in place; the state only records the content's scroll. */
    fun pinnedScrollBehavior(
        state: TopAppBarState,
        canScroll: () -> Boolean = TopAppBarDefaultsPinnedCanScroll,
    ): TopAppBarScrollBehavior = PinnedScrollBehavior(state, canScroll)

    /** The bar leaves on any scroll up and comes back on any scroll down. */
    fun enterAlwaysScrollBehavior(
        state: TopAppBarState,
        canScroll: () -> Boolean = TopAppBarDefaultsEnterAlwaysCanScroll,
    ): TopAppBarScrollBehavior = EnterAlwaysScrollBehavior(state, canScroll)
}
