package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.Deal

/**
 * Result of search recently viewed deals.
 *
 * @property deals List of recently viewed deals
 * @property hasMore Whether there are more deals to load
 */
data class SearchRecentlyDealsResult(
    val deals: List<Deal> = emptyList(),
    val hasMore: Boolean = false,
)
