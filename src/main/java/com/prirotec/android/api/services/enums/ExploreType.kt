/*
 * Kinds of explore section, each bound to a kebab-case JSON identifier. Some constants differ from
 * their JSON names; for example, SNEAK_PEEKS reads "sneakpeek-preview". Match server data by the
 * @Json value, not the constant name.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ExploreType {
    @Json(name = "category-nav") CATEGORY_NAV,
    @Json(name = "banners") BANNERS,
    @Json(name = "preview") PREVIEW,
    @Json(name = "active-collections") ACTIVE_COLLECTIONS,
    @Json(name = "sneakpeek-preview") SNEAK_PEEKS,
    @Json(name = "trending-categories") TRENDING_CATEGORIES,
    @Json(name = "deal-list") DEAL_LIST,
    @Json(name = "favorites") FAVORITES,
    @Json(name = "trending-categories-v2") TRENDING_CATEGORIES_V2,
    @Json(name = "top-picks") TOP_PICKS
}
