/*
 * Converts DtoExplorePreview to and from JSON with Moshi. fromJson matches each name to its index
 * in options, reads the value with the adapter for that field's type, and clears a bit in mask0
 * for every field that has a Kotlin default. Once the object closes, the mask decides between the
 * primary constructor and the Kotlin defaults constructor. The defaults constructor is looked up
 * by reflection once and cached in constructorRef. toJson writes the properties back in the same
 * fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.ExploreType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoExplorePreviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoExplorePreview>() {
    /**
     * The order here fixes the indexes that selectName returns, and each mask bit is 1 shl that
     * index (dealIds at index 4 gives 16). Reordering names therefore shifts both the when
     * branches and the bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "subtitle",
            "seeMoreFeedCode",
            "seeMoreText",
            "dealIds",
            "dealSort",
            "subsectionCode",
            "hasLinkAtTop",
            "type",
            "sneakPeekInfo",
            "deals",
            "sponsoredDealIds",
        )

    /**
     * title and subsectionCode share this adapter, and the elvis throws in fromJson turn a null
     * result into unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subtitle")

    /**
     * This has the same element type as nullableListOfLongAdapter, but dealIds is non-null, so a
     * null result is rejected in fromJson.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "dealIds",
        )

    /**
     * This uses the primitive boolean type, which matches the hasLinkAtTop parameter of both
     * constructors.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasLinkAtTop")

    private val exploreTypeAdapter: JsonAdapter<ExploreType> =
        moshi.adapter(ExploreType::class.java, emptySet(), "type")

    private val nullableDtoSneakPeekInfoAdapter: JsonAdapter<DtoSneakPeekInfo?> =
        moshi.adapter(DtoSneakPeekInfo::class.java, emptySet(), "sneakPeekInfo")

    private val nullableListOfDtoDealAdapter: JsonAdapter<List<DtoDeal>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DtoDeal::class.java),
            emptySet(),
            "deals",
        )

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "sponsoredDealIds",
        )

    /**
     * The lookup is cached lazily. Concurrent first calls may each look the constructor up, and
     * whichever result is stored last is used afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<DtoExplorePreview>? = null

    /**
     * Fields start as null so that absent ones can be told apart. A duplicate name overwrites the
     * earlier value, and unknown names are skipped.
     */
    override fun fromJson(reader: JsonReader): DtoExplorePreview? {
        var title: String? = null
        // subtitle, seeMoreFeedCode, seeMoreText and dealSort have no defaults, so when absent
        // they reach the constructor as null instead of failing.
        var subtitle: String? = null
        var seeMoreFeedCode: String? = null
        var seeMoreText: String? = null
        var dealIds: List<Long>? = null
        var dealSort: String? = null
        var subsectionCode: String? = null
        // This starts as false, not null, because the defaults constructor takes a primitive
        // boolean. When the name is absent, bit 128 stays set and the default replaces this value.
        var hasLinkAtTop: Boolean? = false
        var type: ExploreType? = null
        var sneakPeekInfo: DtoSneakPeekInfo? = null
        var deals: List<DtoDeal>? = null
        var sponsoredDealIds: List<Long>? = null
        // -1 has every bit set. A set bit at a defaulted field's index means that field was not
        // read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws unexpectedNull here, while a title that never appears
                    // throws missingProperty after the loop.
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> subtitle = nullableStringAdapter.fromJson(reader)
                2 -> seeMoreFeedCode = nullableStringAdapter.fromJson(reader)
                3 -> seeMoreText = nullableStringAdapter.fromJson(reader)
                4 -> {
                    dealIds = listOfLongAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dealIds", "dealIds", reader)
                    // A null list throws above, before this bit is cleared.
                    mask0 = mask0 and 16.inv()
                }
                5 -> dealSort = nullableStringAdapter.fromJson(reader)
                6 -> {
                    subsectionCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subsectionCode", "subsectionCode", reader)
                }
                7 -> {
                    hasLinkAtTop = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasLinkAtTop", "hasLinkAtTop", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    type = exploreTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    sneakPeekInfo = nullableDtoSneakPeekInfoAdapter.fromJson(reader)
                    // An explicit JSON null still counts as present and clears bit 512.
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    deals = nullableListOfDtoDealAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    sponsoredDealIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property with a default was present, so the primary constructor can be used
        if (mask0 == -3985) {
            // The mask is -1 with bits 16, 128, 256, 512, 1024 and 2048 cleared. Those bits sum to
            // 3984, which gives -3985, so the non-null assertions on dealIds, hasLinkAtTop and
            // type cannot fail here.
            return DtoExplorePreview(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                subtitle = subtitle,
                seeMoreFeedCode = seeMoreFeedCode,
                seeMoreText = seeMoreText,
                dealIds = dealIds!!,
                dealSort = dealSort,
                subsectionCode = subsectionCode ?: throw Util.missingProperty("subsectionCode", "subsectionCode", reader),
                hasLinkAtTop = hasLinkAtTop!!,
                type = type!!,
                sneakPeekInfo = sneakPeekInfo,
                deals = deals,
                sponsoredDealIds = sponsoredDealIds,
            )
        } else {
            // This branch runs when at least one defaulted field was absent. The parameter list is
            // the twelve properties followed by an Int mask and the constructor marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                constructorRef ?: DtoExplorePreview::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    ExploreType::class.java,
                    DtoSneakPeekInfo::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { constructorRef = it }

            // For example, if only type is missing, bit 256 is still set in mask0, so the
            // constructor ignores the null type and uses ExploreType.PREVIEW. Bits for parameters
            // without defaults, such as title, are never cleared and are not consulted.
            return localConstructor.newInstance(
                title ?: throw Util.missingProperty("title", "title", reader),
                subtitle,
                seeMoreFeedCode,
                seeMoreText,
                dealIds,
                dealSort,
                subsectionCode ?: throw Util.missingProperty("subsectionCode", "subsectionCode", reader),
                hasLinkAtTop,
                type,
                sneakPeekInfo,
                deals,
                sponsoredDealIds,
                mask0,
                null,
            )
        }
    }

    /**
     * shownIds and hydratedDeals are never written. After a round trip, shownIds is rebuilt from
     * type and dealIds, and hydratedDeals starts empty. Whether null values keep their names
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DtoExplorePreview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("seeMoreFeedCode")
        nullableStringAdapter.toJson(writer, value_.seeMoreFeedCode)
        writer.name("seeMoreText")
        nullableStringAdapter.toJson(writer, value_.seeMoreText)
        writer.name("dealIds")
        listOfLongAdapter.toJson(writer, value_.dealIds)
        writer.name("dealSort")
        nullableStringAdapter.toJson(writer, value_.dealSort)
        writer.name("subsectionCode")
        stringAdapter.toJson(writer, value_.subsectionCode)
        writer.name("hasLinkAtTop")
        booleanAdapter.toJson(writer, value_.hasLinkAtTop)
        writer.name("type")
        exploreTypeAdapter.toJson(writer, value_.type)
        writer.name("sneakPeekInfo")
        nullableDtoSneakPeekInfoAdapter.toJson(writer, value_.sneakPeekInfo)
        writer.name("deals")
        nullableListOfDtoDealAdapter.toJson(writer, value_.deals)
        writer.name("sponsoredDealIds")
        nullableListOfLongAdapter.toJson(writer, value_.sponsoredDealIds)
        writer.endObject()
    }

    /**
     * The capacity 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for the class name
     * and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoExplorePreview").append(')')
    }
}
