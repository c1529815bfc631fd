/*
 * Reads and writes a DtoDeal as one flat JSON object using Moshi. fromJson matches each key
 * against a fixed name table, decodes the value with a typed sub-adapter, and clears a bit in one
 * of two masks for every property that has a default. If every defaulted property arrived, it
 * calls the DtoDeal constructor directly. Otherwise it calls a constructor found by reflection and
 * passes the masks, so the class's own defaults fill the missing properties. toJson writes the
 * same keys in the same order, so a round trip keeps the two renamed keys, "optionsLabel" and
 * "options".
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prirotec.android.api.services.adapters.DoubleSafe
import java.time.Instant
import java.lang.reflect.Constructor

/**
 * Every sub-adapter is looked up from the given Moshi in field initialisers, so an unresolvable
 * type fails when this adapter is constructed rather than on the first parse.
 */
class DtoDealJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoDeal>() {

    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * are keyed by those indices. Inserting or reordering a name therefore shifts every later
     * branch and mask bit. Two keys differ from their properties: "optionsLabel" fills
     * moreOptionsLabel and "options" fills traits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dealId",
        "title",
        "price",
        "retail",
        "discount",
        "mainImageUrl",
        "startDate",
        "endDate",
        "likeCount",
        "campaigns",
        // serialized name of moreOptionsLabel
        "optionsLabel",
        "description",
        "finePrint",
        "soldQuantity",
        "remainingQuantity",
        "quantity",
        "shipsByDate",
        "sellerName",
        "sellerAccountId",
        "sellerProfileImageUrl",
        "averageRating",
        "sellerReviewCount",
        "productId",
        "shippingFirstItem",
        "shippingAdditionalItems",
        "isSoldOut",
        "averageShipTime",
        "isDeliveredElectronically",
        "primaryCategoryId",
        "variants",
        "optionImages",
        "images",
        "options",
        "categoryCodes",
        "segmentingAttributes",
        "featureList",
        "metrics",
        "dealMetrics",
        "url"
    )

    /**
     * Serves dealId, sellerAccountId and productId; the trailing string given to moshi.adapter is
     * only a label, so one instance can back several properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "dealId"
    )

    /**
     * Non-null string adapter shared by title, mainImageUrl, finePrint and sellerName; a null
     * result is turned into an error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Carries the DoubleSafe qualifier, so Moshi resolves it to whatever adapter the supplied
     * Moshi has registered for that annotation; only price and retail go through it.
     */
    private val doubleAtDoubleSafeAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        setOf(DoubleSafe()),
        "price"
    )

    /**
     * Boxed Int type so JSON null is a legal value; used for discount, soldQuantity,
     * remainingQuantity and quantity.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "discount"
    )

    /**
     * Shared by startDate, endDate and shipsByDate; the supplied Moshi must be able to provide an
     * Instant adapter or construction of this class fails.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "startDate"
    )

    /**
     * Primitive Int adapter for likeCount, sellerReviewCount and primaryCategoryId, whose null
     * results fromJson rejects.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "likeCount"
    )

    /**
     * The parameterized type keeps the element type DtoDealCampaign visible to Moshi, which a bare
     * List class would lose.
     */
    private val nullableListOfDtoDealCampaignAdapter: JsonAdapter<List<DtoDealCampaign>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DtoDealCampaign::class.java
            ),
            emptySet(),
            "campaigns"
        )

    /**
     * Serves moreOptionsLabel, description, sellerProfileImageUrl and url, all of which accept
     * JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "moreOptionsLabel"
    )

    /**
     * Plain nullable double without the DoubleSafe qualifier, used for averageRating,
     * shippingFirstItem, shippingAdditionalItems and averageShipTime.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "averageRating"
    )

    /**
     * Used for isSoldOut and isDeliveredElectronically; both reject JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "isSoldOut"
    )

    private val nullableListOfDtoDealVariantAdapter: JsonAdapter<List<DtoDealVariant>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DtoDealVariant::class.java
            ),
            emptySet(),
            "variants"
        )

    private val nullableDtoOptionImagesAdapter: JsonAdapter<DtoOptionImages?> = moshi.adapter(
        DtoOptionImages::class.java,
        emptySet(),
        "optionImages"
    )

    private val nullableListOfDtoImageAdapter: JsonAdapter<List<DtoImage>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            DtoImage::class.java
        ),
        emptySet(),
        "images"
    )

    /**
     * Although labelled "traits", this adapter reads and writes the JSON key "options".
     */
    private val nullableListOfDtoTraitAdapter: JsonAdapter<List<DtoTrait>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            DtoTrait::class.java
        ),
        emptySet(),
        "traits"
    )

    /**
     * One instance serves categoryCodes, segmentingAttributes and featureList.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "categoryCodes"
    )

    private val nullableDtoReviewMetricsAdapter: JsonAdapter<DtoReviewMetrics?> = moshi.adapter(
        DtoReviewMetrics::class.java,
        emptySet(),
        "metrics"
    )

    private val nullableDtoDealMetricsAdapter: JsonAdapter<DtoDealMetrics?> = moshi.adapter(
        DtoDealMetrics::class.java,
        emptySet(),
        "dealMetrics"
    )

    /**
     * Caches the reflective constructor used when some defaulted properties are missing. Volatile
     * makes a stored value visible to other threads. Concurrent first calls may each do the
     * lookup, and whichever write lands last is reused.
     */
    @Volatile
    private var constructorRef: Constructor<DtoDeal>? = null

    /**
     * Returns a DtoDeal, or throws when dealId is missing or a non-null property is JSON null. If
     * a key repeats, its last value wins, because each branch overwrites its local.
     */
    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): DtoDeal? {
        // Locals start as null, so for dealId, which has no default, null after the loop means the
        // key never appeared.
        var dealId: Long? = null
        var title: String? = null
        // Primitive-typed properties start at a zero value instead of null, because the reflective
        // constructor needs an unboxable value in that slot even when the mask tells it to use the
        // declared default.
        var price: Double? = 0.0
        var retail: Double? = 0.0
        var discount: Int? = null
        var mainImageUrl: String? = null
        var startDate: Instant? = null
        var endDate: Instant? = null
        var likeCount: Int? = 0
        var campaigns: List<DtoDealCampaign>? = null
        var moreOptionsLabel: String? = null
        var description: String? = null
        var finePrint: String? = null
        var soldQuantity: Int? = null
        var remainingQuantity: Int? = null
        var quantity: Int? = null
        var shipsByDate: Instant? = null
        var sellerName: String? = null
        var sellerAccountId: Long? = 0L
        var sellerProfileImageUrl: String? = null
        var averageRating: Double? = null
        var sellerReviewCount: Int? = 0
        var productId: Long? = 0L
        var shippingFirstItem: Double? = null
        var shippingAdditionalItems: Double? = null
        var isSoldOut: Boolean? = false
        var averageShipTime: Double? = null
        var itemDeliveredElectronically: Boolean? = false
        var primaryCategoryId: Int? = 0
        var variants: List<DtoDealVariant>? = null
        var optionImages: DtoOptionImages? = null
        var images: List<DtoImage>? = null
        var traits: List<DtoTrait>? = null
        var categoryCodes: List<String>? = null
        var segmentingAttributes: List<String>? = null
        var featureList: List<String>? = null
        var metrics: DtoReviewMetrics? = null
        var dealMetrics: DtoDealMetrics? = null
        var url: String? = null
        // Each bit stands for one property: bit n of mask0 for option index n, and bit n of mask1
        // for index 32 + n. Starting at -1 marks every property as absent, and a set bit later
        // tells the constructor to apply that property's default.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching entry in options, or -1 for any key not
            // in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed as a name and then a value, so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // dealId clears no mask bit, so bit 0 of mask0 stays set and only the null
                    // check after the loop detects its absence.
                    dealId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dealId",
                            "dealId",
                            reader
                        )
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                    // 0x02.inv() is every bit except bit 1, so the AND clears only the title bit
                    // and leaves earlier clears intact.
                    mask0 = mask0 and 0x02.inv()
                }

                2 -> {
                    price = doubleAtDoubleSafeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "price",
                            "price",
                            reader
                        )
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    retail = doubleAtDoubleSafeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "retail",
                            "retail",
                            reader
                        )
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // overrides discount's default instead of falling back to it; the same holds
                    // for every nullable branch below.
                    discount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    mainImageUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "mainImageUrl",
                            "mainImageUrl",
                            reader
                        )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    startDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    endDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    // A JSON null here throws before the mask update, so a cleared bit always
                    // means a non-null value was stored.
                    likeCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "likeCount",
                            "likeCount",
                            reader
                        )
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    campaigns = nullableListOfDtoDealCampaignAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    // Reached for the key "optionsLabel", index 10 in options.
                    moreOptionsLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    finePrint = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "finePrint",
                            "finePrint",
                            reader
                        )
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    soldQuantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    remainingQuantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    quantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    shipsByDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    sellerName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sellerName",
                            "sellerName",
                            reader
                        )
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    // sellerAccountId starts at 0L, but that value reaches DtoDeal only as a
                    // placeholder when this branch never runs.
                    sellerAccountId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sellerAccountId",
                            "sellerAccountId",
                            reader
                        )
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    sellerProfileImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    averageRating = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    sellerReviewCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sellerReviewCount",
                            "sellerReviewCount",
                            reader
                        )
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    productId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "productId",
                            "productId",
                            reader
                        )
                    mask0 = mask0 and 0x400000.inv()
                }

                23 -> {
                    shippingFirstItem = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }

                24 -> {
                    shippingAdditionalItems = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }

                25 -> {
                    isSoldOut = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isSoldOut",
                            "isSoldOut",
                            reader
                        )
                    mask0 = mask0 and 0x02000000.inv()
                }

                26 -> {
                    averageShipTime = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }

                27 -> {
                    // The JSON key is isDeliveredElectronically, but the value goes into the local
                    // itemDeliveredElectronically and is passed positionally or by the property
                    // name isDeliveredElectronically.
                    itemDeliveredElectronically = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isDeliveredElectronically",
                            "isDeliveredElectronically",
                            reader
                        )
                    mask0 = mask0 and 0x8000000.inv()
                }

                28 -> {
                    primaryCategoryId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "primaryCategoryId",
                            "primaryCategoryId",
                            reader
                        )
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    variants = nullableListOfDtoDealVariantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    optionImages = nullableDtoOptionImagesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }

                31 -> {
                    images = nullableListOfDtoImageAdapter.fromJson(reader)
                    // 0x80000000 exceeds Int's range, so Kotlin types it as a Long; toInt gives
                    // Int.MIN_VALUE, which is bit 31, and its inverse clears only that bit.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }

                32 -> {
                    // Index 32 is the key "options", and from here on bits count from 0 again in
                    // mask1.
                    traits = nullableListOfDtoTraitAdapter.fromJson(reader)
                    mask1 = mask1 and 0x01.inv()
                }

                33 -> {
                    categoryCodes = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x02.inv()
                }

                34 -> {
                    segmentingAttributes = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x04.inv()
                }

                35 -> {
                    featureList = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x08.inv()
                }

                36 -> {
                    metrics = nullableDtoReviewMetricsAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10.inv()
                }

                37 -> {
                    dealMetrics = nullableDtoDealMetricsAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20.inv()
                }

                38 -> {
                    // url is bit 6 of mask1, the last of mask1's seven property bits, so
                    // 0xFFFFFF80 in the completeness check is mask1 with bits 0 to 6 cleared.
                    url = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40.inv()
                }
            }
        }
        // Only after endObject does the reader leave this object, so the missing-dealId check
        // below runs once the whole object has been consumed.
        reader.endObject()
        // Only bit 0 (dealId, which has no default) remains set when every defaulted property was read
        return if (mask0 == 0x00000001 && mask1 == 0xFFFFFF80.toInt()) {
            // In this branch the !! operators cannot fail: each cleared bit means its branch ran,
            // and that branch's elvis already threw on null.
            @Suppress("UNCHECKED_CAST")
            DtoDeal(
                dealId = dealId ?: throw Util.missingProperty(
                    "dealId",
                    "dealId",
                    reader
                ),
                title = title!!,
                price = price!!,
                retail = retail!!,
                discount = discount,
                mainImageUrl = mainImageUrl!!,
                startDate = startDate,
                endDate = endDate,
                likeCount = likeCount!!,
                campaigns = campaigns,
                moreOptionsLabel = moreOptionsLabel,
                description = description,
                finePrint = finePrint!!,
                soldQuantity = soldQuantity,
                remainingQuantity = remainingQuantity,
                quantity = quantity,
                shipsByDate = shipsByDate,
                sellerName = sellerName!!,
                sellerAccountId = sellerAccountId!!,
                sellerProfileImageUrl = sellerProfileImageUrl,
                averageRating = averageRating,
                sellerReviewCount = sellerReviewCount!!,
                productId = productId!!,
                shippingFirstItem = shippingFirstItem,
                shippingAdditionalItems = shippingAdditionalItems,
                isSoldOut = isSoldOut!!,
                averageShipTime = averageShipTime,
                isDeliveredElectronically = itemDeliveredElectronically!!,
                primaryCategoryId = primaryCategoryId!!,
                variants = variants,
                optionImages = optionImages,
                images = images,
                traits = traits,
                categoryCodes = categoryCodes,
                segmentingAttributes = segmentingAttributes,
                featureList = featureList,
                metrics = metrics,
                dealMetrics = dealMetrics,
                url = url
            )
        } else {
            // Taken when any defaulted key was absent. The signature lists the 39 property types
            // in declaration order, then one Int per mask and the marker type. Example: JSON
            // lacking only "url" leaves mask1 at 0xFFFFFFC0, bit 6 set, so the constructor
            // supplies url's default.
            val localConstructor: Constructor<DtoDeal>? = this.constructorRef
                ?: DtoDeal::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Instant::class.java,
                    Instant::class.java,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Instant::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Double::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Double::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    DtoOptionImages::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    DtoReviewMetrics::class.java,
                    DtoDealMetrics::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Stores the looked-up constructor so later partial objects skip the
                    // getDeclaredConstructor call.
                    this.constructorRef = it
                }
            // Arguments must match the signature above position by position. Values for still-set
            // bits are ignored in favour of defaults, and the trailing null fills the marker
            // parameter.
            localConstructor!!.newInstance(
                dealId ?: throw Util.missingProperty(
                    "dealId",
                    "dealId",
                    reader
                ),
                title,
                price,
                retail,
                discount,
                mainImageUrl,
                startDate,
                endDate,
                likeCount,
                campaigns,
                moreOptionsLabel,
                description,
                finePrint,
                soldQuantity,
                remainingQuantity,
                quantity,
                shipsByDate,
                sellerName,
                sellerAccountId,
                sellerProfileImageUrl,
                averageRating,
                sellerReviewCount,
                productId,
                shippingFirstItem,
                shippingAdditionalItems,
                isSoldOut,
                averageShipTime,
                itemDeliveredElectronically,
                primaryCategoryId,
                variants,
                optionImages,
                images,
                traits,
                categoryCodes,
                segmentingAttributes,
                featureList,
                metrics,
                dealMetrics,
                url,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes every property unconditionally; whether null values actually appear in the output
     * depends on the writer's serializeNulls setting.
     */
    @Suppress("ComplexMethod", "LongMethod")
    override fun toJson(writer: JsonWriter, value_: DtoDeal?) {
        // A null DtoDeal is rejected here rather than written as JSON null, so callers needing
        // that must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, using the JSON names rather
        // than property names where they differ.
        writer.beginObject()
        writer.name("dealId")
        longAdapter.toJson(writer, value_.dealId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("price")
        doubleAtDoubleSafeAdapter.toJson(writer, value_.price)
        writer.name("retail")
        doubleAtDoubleSafeAdapter.toJson(writer, value_.retail)
        writer.name("discount")
        nullableIntAdapter.toJson(writer, value_.discount)
        writer.name("mainImageUrl")
        stringAdapter.toJson(writer, value_.mainImageUrl)
        writer.name("startDate")
        nullableInstantAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        nullableInstantAdapter.toJson(writer, value_.endDate)
        writer.name("likeCount")
        intAdapter.toJson(writer, value_.likeCount)
        writer.name("campaigns")
        nullableListOfDtoDealCampaignAdapter.toJson(writer, value_.campaigns)
        // moreOptionsLabel goes out under "optionsLabel", the same key fromJson reads it from at
        // index 10.
        writer.name("optionsLabel")
        nullableStringAdapter.toJson(writer, value_.moreOptionsLabel)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("finePrint")
        stringAdapter.toJson(writer, value_.finePrint)
        writer.name("soldQuantity")
        nullableIntAdapter.toJson(writer, value_.soldQuantity)
        writer.name("remainingQuantity")
        nullableIntAdapter.toJson(writer, value_.remainingQuantity)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("shipsByDate")
        nullableInstantAdapter.toJson(writer, value_.shipsByDate)
        writer.name("sellerName")
        stringAdapter.toJson(writer, value_.sellerName)
        writer.name("sellerAccountId")
        longAdapter.toJson(writer, value_.sellerAccountId)
        writer.name("sellerProfileImageUrl")
        nullableStringAdapter.toJson(writer, value_.sellerProfileImageUrl)
        writer.name("averageRating")
        nullableDoubleAdapter.toJson(writer, value_.averageRating)
        writer.name("sellerReviewCount")
        intAdapter.toJson(writer, value_.sellerReviewCount)
        writer.name("productId")
        longAdapter.toJson(writer, value_.productId)
        writer.name("shippingFirstItem")
        nullableDoubleAdapter.toJson(writer, value_.shippingFirstItem)
        writer.name("shippingAdditionalItems")
        nullableDoubleAdapter.toJson(writer, value_.shippingAdditionalItems)
        writer.name("isSoldOut")
        booleanAdapter.toJson(writer, value_.isSoldOut)
        writer.name("averageShipTime")
        nullableDoubleAdapter.toJson(writer, value_.averageShipTime)
        writer.name("isDeliveredElectronically")
        booleanAdapter.toJson(writer, value_.isDeliveredElectronically)
        writer.name("primaryCategoryId")
        intAdapter.toJson(writer, value_.primaryCategoryId)
        writer.name("variants")
        nullableListOfDtoDealVariantAdapter.toJson(writer, value_.variants)
        writer.name("optionImages")
        nullableDtoOptionImagesAdapter.toJson(writer, value_.optionImages)
        writer.name("images")
        nullableListOfDtoImageAdapter.toJson(writer, value_.images)
        // traits is written under "options", matching index 32 in the read table.
        writer.name("options")
        nullableListOfDtoTraitAdapter.toJson(writer, value_.traits)
        writer.name("categoryCodes")
        nullableListOfStringAdapter.toJson(writer, value_.categoryCodes)
        writer.name("segmentingAttributes")
        nullableListOfStringAdapter.toJson(writer, value_.segmentingAttributes)
        writer.name("featureList")
        nullableListOfStringAdapter.toJson(writer, value_.featureList)
        writer.name("metrics")
        nullableDtoReviewMetricsAdapter.toJson(writer, value_.metrics)
        writer.name("dealMetrics")
        nullableDtoDealMetricsAdapter.toJson(writer, value_.dealMetrics)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        // Closes the object opened at the start of this method; each name call above must be
        // followed by exactly one value for the writer to accept it.
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 29 is the length of the fixed text appended below.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("DtoDeal").append(')')
        }
    }
}
