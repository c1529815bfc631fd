/*
 * Pairs a deal id with the instant it was viewed.
 */
package com.prirotec.android.api.database.deals

import java.time.Instant

data class DealViewHistory(
    val dealId: Long,
    val viewedAt: Instant
)
