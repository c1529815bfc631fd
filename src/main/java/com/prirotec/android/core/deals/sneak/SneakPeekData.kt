/*
 * Pairs a sneak peek action with optional launch and reveal instants or an error.
 */
package com.prirotec.android.core.deals.sneak

import java.time.Instant

data class SneakPeekData(
    val action: SneakPeekAction,
    val launchDate: Instant? = null,
    val revealDate: Instant? = null,
    val throwable: Throwable? = null
)
