/*
 * Saves cart recommendation deals as given, with no freshness check.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoDeal

internal suspend fun CatalogRepositoryImpl.saveCartRecommendationDeals(deals: List<DtoDeal>) {
    saveDeals(deals)
}
