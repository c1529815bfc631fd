/*
 * Describes one favorite toggle: isLiked chooses add or remove, and a non-null event is tracked on
 * success.
 */
package com.prirotec.android.core.deals.favorite

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent

data class FavoriteRequest(val deal: Deal, val isLiked: Boolean, val event: DealFavoriteEvent?)
