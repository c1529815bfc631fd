/*
 * Sealed set of home header rows: one carries a list of banner DTOs, the other a list of category
 * navigation DTOs.
 */
package com.prirotec.android.core.deals.homev2

import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner

sealed class HomeHeaderItem {
    data class Banners(
        val items: List<DtoHomeScreenBanner>,
    ) : HomeHeaderItem()

    data class Categories(
        val data: List<DtoExploreNavItem>,
    ) : HomeHeaderItem()
}
