/*
 * Reads and writes a page of deals as a JSON object of thirteen members, where dealIds, cacheKey
 * and totalCount must be present and non-null, and the other ten fall back to Kotlin defaults when
 * absent. fromJson collects members into locals, clears a mask bit only for the ten optional ones,
 * and then calls either the constructor directly or a cached reflective constructor that applies
 * the defaults. Two properties use different JSON names, analyticsQuery as "queryId" and
 * analyticsIndex as "index", and toJson writes those same names, so its output reads back here.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Member adapters are resolved once from the given Moshi instance; the only mutable state is the
 * cached constructor.
 */
class DtoDealListJsonAdapter(moshi: Moshi) : JsonAdapter<DtoDealList>() {
    /**
     * A name's index here selects its when branch in fromJson; "queryId" at 11 and "index" at 12
     * fill analyticsQuery and analyticsIndex, and optional member n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dealIds", "cacheKey",
        "totalCount", "sneakPeekInfo", "dealSort", "banners", "feedBanner", "trending", "deals",
        "ads", "sponsoredDeals", "queryId", "index")

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "dealIds")

    /**
     * Non-null String adapter for cacheKey; a JSON null read through it is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "cacheKey")

    /**
     * Int::class.javaPrimitiveType gives the primitive int adapter, which does not accept null,
     * for totalCount.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "totalCount")

    private val nullableDtoSneakPeekInfoAdapter: JsonAdapter<DtoSneakPeekInfo?> =
        moshi.adapter(DtoSneakPeekInfo::class.java, emptySet(), "sneakPeekInfo")

    /**
     * Shared by dealSort, analyticsQuery and analyticsIndex.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "dealSort")

    private val nullableListOfDtoHomeScreenBannerAdapter:
            JsonAdapter<List<DtoHomeScreenBanner>?> = moshi.adapter(Types.newParameterizedType(List::
        class.java, DtoHomeScreenBanner::class.java), emptySet(), "banners")

    private val nullableDtoBannerAdapter: JsonAdapter<DtoBanner?> =
        moshi.adapter(DtoBanner::class.java, emptySet(), "feedBanner")

    private val nullableDtoHomeScreenTrendingAdapter: JsonAdapter<DtoHomeScreenTrending?> =
        moshi.adapter(DtoHomeScreenTrending::class.java, emptySet(), "trending")

    /**
     * Shared by deals and sponsoredDeals, which have the same element type.
     */
    private val nullableListOfDtoDealAdapter: JsonAdapter<List<DtoDeal>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DtoDeal::class.java), emptySet(),
            "deals")

    private val nullableListOfDtoAdAdapter: JsonAdapter<List<DtoAd>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DtoAd::class.java), emptySet(),
            "ads")

    @Volatile
    private var constructorRef: Constructor<DtoDealList>? = null

    /**
     * Skips unknown members and throws for a missing or null required member; a missing optional
     * member keeps its default, while an explicit null sets it to null.
     */
    override fun fromJson(reader: JsonReader): DtoDealList {
        var dealIds: List<Long>? = null
        var cacheKey: String? = null
        var totalCount: Int? = null
        var sneakPeekInfo: DtoSneakPeekInfo? = null
        var dealSort: String? = null
        var banners: List<DtoHomeScreenBanner>? = null
        var feedBanner: DtoBanner? = null
        var trending: DtoHomeScreenTrending? = null
        var deals: List<DtoDeal>? = null
        var ads: List<DtoAd>? = null
        var sponsoredDeals: List<DtoDeal>? = null
        var analyticsQuery: String? = null
        var analyticsIndex: String? = null
        // -1 leaves every bit set; bits 0 to 2 belong to the required members and are never
        // cleared here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null fails at once via unexpectedNull, while an absent member is
                    // caught after the loop by missingProperty; no mask bit is touched because
                    // this value is always passed explicitly.
                    dealIds = this.listOfLongAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("dealIds", "dealIds", reader)
                }
                1 -> {
                    cacheKey = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("cacheKey", "cacheKey", reader)
                }
                2 -> {
                    totalCount = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("totalCount", "totalCount", reader)
                }
                3 -> {
                    // A JSON null is stored and still clears bit 0x8, so null overrides the
                    // default.
                    sneakPeekInfo = this.nullableDtoSneakPeekInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    dealSort = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    banners = this.nullableListOfDtoHomeScreenBannerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    feedBanner = this.nullableDtoBannerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    trending = this.nullableDtoHomeScreenTrendingAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    deals = this.nullableListOfDtoDealAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    ads = this.nullableListOfDtoAdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // Same adapter as deals but its own bit, 0x400, so the two lists default
                    // independently.
                    sponsoredDeals = this.nullableListOfDtoDealAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    analyticsQuery = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    analyticsIndex = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // With all ten optional members present, bits 3 to 12 are cleared, leaving 0xffffe007 with
        // the low three bits still set. If only dealIds, cacheKey, totalCount and deals are sent,
        // the mask is 0xfffffeff and the reflective branch runs. In both branches the
        // required-member checks are evaluated as arguments before any object is built, so a
        // missing one throws a JsonDataException instead of producing a partial list.
        return if (mask0 == 0xffffe007.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DtoDealList(
                dealIds = dealIds ?: throw Util.missingProperty("dealIds", "dealIds", reader),
                cacheKey = cacheKey ?: throw Util.missingProperty("cacheKey", "cacheKey", reader),
                totalCount = totalCount ?: throw Util.missingProperty("totalCount", "totalCount",
                    reader),
                sneakPeekInfo = sneakPeekInfo,
                dealSort = dealSort,
                banners = banners,
                feedBanner = feedBanner,
                trending = trending,
                deals = deals,
                ads = ads,
                sponsoredDeals = sponsoredDeals,
                analyticsQuery = analyticsQuery,
                analyticsIndex = analyticsIndex
            )
        } else {
            // Reflection with default parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoDealList> =
                this.constructorRef ?: DtoDealList::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    DtoSneakPeekInfo::class.java,
                    String::class.java,
                    List::class.java,
                    DtoBanner::class.java,
                    DtoHomeScreenTrending::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments are the thirteen values in parameter order, then mask0 to mark which
            // optional parameters take defaults, then null for the marker parameter.
            localConstructor.newInstance(
                dealIds ?: throw Util.missingProperty("dealIds", "dealIds", reader),
                cacheKey ?: throw Util.missingProperty("cacheKey", "cacheKey", reader),
                totalCount ?: throw Util.missingProperty("totalCount", "totalCount", reader),
                sneakPeekInfo,
                dealSort,
                banners,
                feedBanner,
                trending,
                deals,
                ads,
                sponsoredDeals,
                analyticsQuery,
                analyticsIndex,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all thirteen members with the adapters used for reading; nullable values go to the
     * nullable adapters, and how a null is emitted is left to the writer.
     */
    override fun toJson(writer: JsonWriter, value_: DtoDealList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dealIds")
        this.listOfLongAdapter.toJson(writer, value_.dealIds)
        writer.name("cacheKey")
        this.stringAdapter.toJson(writer, value_.cacheKey)
        writer.name("totalCount")
        this.intAdapter.toJson(writer, value_.totalCount)
        writer.name("sneakPeekInfo")
        this.nullableDtoSneakPeekInfoAdapter.toJson(writer, value_.sneakPeekInfo)
        writer.name("dealSort")
        this.nullableStringAdapter.toJson(writer, value_.dealSort)
        writer.name("banners")
        this.nullableListOfDtoHomeScreenBannerAdapter.toJson(writer, value_.banners)
        writer.name("feedBanner")
        this.nullableDtoBannerAdapter.toJson(writer, value_.feedBanner)
        writer.name("trending")
        this.nullableDtoHomeScreenTrendingAdapter.toJson(writer, value_.trending)
        writer.name("deals")
        this.nullableListOfDtoDealAdapter.toJson(writer, value_.deals)
        writer.name("ads")
        this.nullableListOfDtoAdAdapter.toJson(writer, value_.ads)
        writer.name("sponsoredDeals")
        this.nullableListOfDtoDealAdapter.toJson(writer, value_.sponsoredDeals)
        // analyticsQuery is written as "queryId" and analyticsIndex as "index", the names fromJson
        // accepts, rather than the property names.
        writer.name("queryId")
        this.nullableStringAdapter.toJson(writer, value_.analyticsQuery)
        writer.name("index")
        this.nullableStringAdapter.toJson(writer, value_.analyticsIndex)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact result length: 21 for "GeneratedJsonAdapter(", 11 for the class name and
        // 1 for the closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("DtoDealList").append(')')
        }
    }
}
