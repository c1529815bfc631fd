/*
 * Decodes one explore module polymorphically. The object is buffered, its type string is mapped to
 * an ExploreType, and the adapter for that type decodes the same buffered map into an ExploreData.
 * Moshi passes in the adapter for each type as an extra parameter. A JsonDataException raised
 * while decoding falls back to DtoExploreUnknown.
 */
package com.prirotec.android.api.services.adapters

import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoExploreBanners
import com.prirotec.android.api.services.dto.DtoExploreNav
import com.prirotec.android.api.services.dto.DtoExplorePreview
import com.prirotec.android.api.services.dto.DtoExploreTrending
import com.prirotec.android.api.services.dto.DtoExploreUnknown
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class ExploreModuleAdapter {
  @FromJson
  fun fromJson(
    reader: JsonReader,
    previewAdapter: JsonAdapter<DtoExplorePreview>,
    navAdapter: JsonAdapter<DtoExploreNav>,
    bannerAdapter: JsonAdapter<DtoExploreBanners>,
    unknownAdapter: JsonAdapter<DtoExploreUnknown>,
    activeCollectionsAdapter: JsonAdapter<DtoActiveCollectionList>,
    trendingAdapter: JsonAdapter<DtoExploreTrending>,
    typeAdapter: JsonAdapter<ExploreType>,
  ): ExploreData? {
    // Buffering the whole object lets type be read first, whatever the key order, and lets the map
    // go to whichever adapter is chosen; a non-object value fails this cast before the try.
    val jsonObject = reader.readJsonValue() as Map<String, Any>
    return try {
      // A missing or non-string type throws on this cast, which the JsonDataException catch does
      // not cover.
      when (typeAdapter.fromJsonValue(jsonObject["type"] as String)) {
        // These five types share the preview layout; a type that matches no branch yields null.
        ExploreType.DEAL_LIST,
        ExploreType.SNEAK_PEEKS,
        ExploreType.FAVORITES,
        ExploreType.TOP_PICKS,
        ExploreType.PREVIEW -> previewAdapter.fromJsonValue(jsonObject)
        ExploreType.CATEGORY_NAV -> navAdapter.fromJsonValue(jsonObject)
        ExploreType.BANNERS -> bannerAdapter.fromJsonValue(jsonObject)
        ExploreType.ACTIVE_COLLECTIONS -> activeCollectionsAdapter.fromJsonValue(jsonObject)
        ExploreType.TRENDING_CATEGORIES_V2,
        ExploreType.TRENDING_CATEGORIES -> trendingAdapter.fromJsonValue(jsonObject)
        else -> null
      }
    } catch (e: JsonDataException) {
      unknownAdapter.fromJsonValue(jsonObject)
    }
  }

  @ToJson
  fun toJson(data: ExploreData): String? = null
}
