/*
 * Reads and writes a deal-list-ids request as a JSON object with twenty named members, using Moshi
 * adapters held as fields for each member type. fromJson walks the object once, storing each known
 * member in a local and clearing that member's bit in a 32-bit mask. It then builds the object
 * either with a plain constructor call, when every member was present, or through a cached
 * reflective constructor that lets Kotlin defaults fill the absent members. toJson writes all
 * twenty members in a fixed order with the same adapters and names, so its output reads back
 * through fromJson.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.Platform
import com.prirotec.android.api.services.enums.SortOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to obtain the member adapters at construction; after that the only
 * mutable state is the cached constructor.
 */
class DtoDealListIdsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DtoDealListIdsRequest>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * and each member's mask bit depend on this order; for example "take" is index 1 and clears
     * bit 0x2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("feedCode", "take",
        "sellerAccountId", "query", "dealStatus", "isLiked", "freeShipping", "sortByType",
        "sortType", "includeAds", "includeBanners", "includeTrending", "includeSponsoredDeals",
        "exclude", "preHydrateCount", "dealFields", "isNewVisitor", "adPlatform", "analyticsTags",
        "analytics")

    /**
     * The last argument names the property for Moshi; this one adapter then reads and writes
     * feedCode, query and sortType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "feedCode")

    /**
     * Int::class.javaObjectType asks for the boxed Integer, so a JSON null comes back as null
     * instead of being rejected; take and preHydrateCount share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "take")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "sellerAccountId")

    private val nullableListOfDealStatusAdapter: JsonAdapter<List<DealStatus>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DealStatus::class.java),
            emptySet(), "dealStatus")

    /**
     * One nullable Boolean adapter serves isLiked, freeShipping and the four include flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLiked")

    private val nullableSortOptionAdapter: JsonAdapter<SortOption?> = moshi.adapter(
        SortOption::class.java, emptySet(), "sortByType")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "exclude")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "dealFields")

    /**
     * Boolean::class.java is the primitive boolean type, whose adapter does not accept null;
     * isNewVisitor and analytics share it, and fromJson still guards its result with
     * unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isNewVisitor")

    /**
     * adPlatform has no null path, so a JSON null read through this adapter reaches the
     * unexpectedNull check in fromJson.
     */
    private val platformAdapter: JsonAdapter<Platform> =
        moshi.adapter(Platform::class.java, emptySet(), "adPlatform")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "analyticsTags")

    @Volatile
    private var constructorRef: Constructor<DtoDealListIdsRequest>? = null

    /**
     * The reader must be positioned at a JSON object; each call returns a new request, and unknown
     * members are skipped rather than rejected.
     */
    override fun fromJson(reader: JsonReader): DtoDealListIdsRequest {
        var feedCode: String? = null
        var take: Int? = null
        var sellerAccountId: Long? = null
        var query: String? = null
        var dealStatus: List<DealStatus>? = null
        var isLiked: Boolean? = null
        var freeShipping: Boolean? = null
        var sortByType: SortOption? = null
        var sortType: String? = null
        var includeAds: Boolean? = null
        var includeBanners: Boolean? = null
        var includeTrending: Boolean? = null
        var includeSponsoredDeals: Boolean? = null
        var exclude: List<Long>? = null
        var preHydrateCount: Int? = null
        var dealFields: List<String>? = null
        // Placeholders for the two non-null Booleans: false is passed only when the member was
        // absent, and then its mask bit stays set, so the reflective constructor substitutes the
        // default instead.
        var isNewVisitor: Boolean = false
        var adPlatform: Platform? = null
        var analyticsTags: List<String>? = null
        var analytics: Boolean = false
        // -1 has all 32 bits set, meaning every parameter takes its default; the member at option
        // index n clears bit 1 shl n, so only bits 0 to 19 are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate name is read again and the later value wins; clearing an already-cleared
            // bit changes nothing.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed as well as the name so the loop resumes at the
                    // next member.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null replaces the constructor
                    // default for nullable members rather than leaving the default in place.
                    feedCode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    take = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    sellerAccountId = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    query = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    dealStatus = this.nullableListOfDealStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    isLiked = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    freeShipping = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    sortByType = this.nullableSortOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    sortType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    includeAds = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    includeBanners = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    includeTrending = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    includeSponsoredDeals = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    exclude = this.nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    preHydrateCount = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    dealFields = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    // A JSON null for a non-null member throws a JsonDataException instead of
                    // being stored; an absent member does not throw and gets its default through
                    // the mask.
                    isNewVisitor = this.booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("isNewVisitor", "isNewVisitor", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    adPlatform = this.platformAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("adPlatform", "adPlatform", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    analyticsTags = this.listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("analyticsTags", "analyticsTags", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    analytics = this.booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("analytics", "analytics", reader)
                    mask0 = mask0 and 0x80000.inv()
                }
            }
        }
        reader.endObject()
        // With all twenty members present only the top twelve bits remain, giving 0xfff00000, and
        // the constructor is called directly. Any absent member leaves its bit set: with only
        // "take" in the JSON the mask is 0xfffffffd and the reflective branch runs. Reaching the
        // direct branch means adPlatform and analyticsTags were both read, and reading either as
        // null throws above, so the casts there never see null.
        return if (mask0 == 0xfff00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DtoDealListIdsRequest(
                feedCode = feedCode,
                take = take,
                sellerAccountId = sellerAccountId,
                query = query,
                dealStatus = dealStatus,
                isLiked = isLiked,
                freeShipping = freeShipping,
                sortByType = sortByType,
                sortType = sortType,
                includeAds = includeAds,
                includeBanners = includeBanners,
                includeTrending = includeTrending,
                includeSponsoredDeals = includeSponsoredDeals,
                exclude = exclude,
                preHydrateCount = preHydrateCount,
                dealFields = dealFields,
                isNewVisitor = isNewVisitor,
                adPlatform = adPlatform as Platform,
                analyticsTags = analyticsTags as List<String>,
                analytics = analytics
            )
        } else {
            // Reflection with default parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoDealListIdsRequest> =
                this.constructorRef ?: DtoDealListIdsRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    SortOption::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    List::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Platform::class.java,
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the parameter order, then mask0 tells the synthetic constructor
            // which parameters to default, then null fills the marker parameter; absent members
            // are passed as their null or false placeholders and ignored because their bits are
            // set.
            localConstructor.newInstance(
                feedCode,
                take,
                sellerAccountId,
                query,
                dealStatus,
                isLiked,
                freeShipping,
                sortByType,
                sortType,
                includeAds,
                includeBanners,
                includeTrending,
                includeSponsoredDeals,
                exclude,
                preHydrateCount,
                dealFields,
                isNewVisitor,
                adPlatform,
                analyticsTags,
                analytics,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every member in option order with the adapter used to read it; whether a name with a
     * null value appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DtoDealListIdsRequest?) {
        if (value_ == null) {
            // A null request cannot be written here; callers that need to write null must wrap the
            // adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feedCode")
        this.nullableStringAdapter.toJson(writer, value_.feedCode)
        writer.name("take")
        this.nullableIntAdapter.toJson(writer, value_.take)
        writer.name("sellerAccountId")
        this.nullableLongAdapter.toJson(writer, value_.sellerAccountId)
        writer.name("query")
        this.nullableStringAdapter.toJson(writer, value_.query)
        writer.name("dealStatus")
        this.nullableListOfDealStatusAdapter.toJson(writer, value_.dealStatus)
        writer.name("isLiked")
        this.nullableBooleanAdapter.toJson(writer, value_.isLiked)
        writer.name("freeShipping")
        this.nullableBooleanAdapter.toJson(writer, value_.freeShipping)
        writer.name("sortByType")
        this.nullableSortOptionAdapter.toJson(writer, value_.sortByType)
        writer.name("sortType")
        this.nullableStringAdapter.toJson(writer, value_.sortType)
        writer.name("includeAds")
        this.nullableBooleanAdapter.toJson(writer, value_.includeAds)
        writer.name("includeBanners")
        this.nullableBooleanAdapter.toJson(writer, value_.includeBanners)
        writer.name("includeTrending")
        this.nullableBooleanAdapter.toJson(writer, value_.includeTrending)
        writer.name("includeSponsoredDeals")
        this.nullableBooleanAdapter.toJson(writer, value_.includeSponsoredDeals)
        writer.name("exclude")
        this.nullableListOfLongAdapter.toJson(writer, value_.exclude)
        writer.name("preHydrateCount")
        this.nullableIntAdapter.toJson(writer, value_.preHydrateCount)
        writer.name("dealFields")
        this.nullableListOfStringAdapter.toJson(writer, value_.dealFields)
        writer.name("isNewVisitor")
        this.booleanAdapter.toJson(writer, value_.isNewVisitor)
        writer.name("adPlatform")
        this.platformAdapter.toJson(writer, value_.adPlatform)
        writer.name("analyticsTags")
        this.listOfStringAdapter.toJson(writer, value_.analyticsTags)
        writer.name("analytics")
        this.booleanAdapter.toJson(writer, value_.analytics)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 21 for
        // the class name and 1 for the closing parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("DtoDealListIdsRequest").append(')')
        }
    }
}
