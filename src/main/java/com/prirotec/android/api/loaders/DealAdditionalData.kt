/*
 * Immutable holder for optional extras that go with a deal listing, such as banners, navigation
 * data, counts and analytics identifiers; every field defaults to null, so callers must handle
 * absent values.
 */
package com.prirotec.android.api.loaders

import com.prirotec.android.api.services.dto.DtoBanner
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoNavigationItem
import com.prirotec.android.api.services.dto.DtoSneakPeekInfo

/**
 * As a data class it gets value equality and copy(), so a single field can be replaced.
 */
data class DealAdditionalData(
    val banners: List<DtoHomeScreenBanner>? = null,
    val feedBanner: DtoBanner? = null,
    val trending: List<DtoExploreNavItem>? = null,
    val navTree: DtoNavigationItem? = null,
    val dealSort: String? = null,
    val totalCount: Int? = null,
    val additionalCount: Int? = null,
    val sneakPeekInfo: DtoSneakPeekInfo? = null,
    val analyticsQuery: String? = null,
    val analyticsIndex: String? = null
)
