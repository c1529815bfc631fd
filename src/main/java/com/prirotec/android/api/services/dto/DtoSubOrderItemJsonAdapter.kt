/*
 * Converts DtoSubOrderItem values to and from JSON objects with Moshi, handing each property to an
 * adapter for its type that is taken from the Moshi instance at construction. Reading matches each
 * key against a fixed name list, stores the value in a local variable and clears that property's
 * bit in a mask. When all fourteen properties were present it calls the constructor directly.
 * Otherwise it reflectively calls Kotlin's synthetic defaults constructor, which takes the mask
 * and fills in default values for the missing properties. Writing emits all fourteen properties in
 * a fixed order, and the reflective constructor is looked up once and cached in a shared volatile
 * field.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoSubOrderItemJsonAdapter(moshi: Moshi) : JsonAdapter<DtoSubOrderItem>() {

    /**
     * Caches the reflective defaults constructor across calls. Volatile makes a lookup done on one
     * thread visible to the others; two threads racing only repeat the lookup and store an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DtoSubOrderItem>? = null

    /**
     * The position of each name is the index that selectName returns, and it also picks the when
     * branch and the mask bit (index i clears bit 1 shl i). Reordering this list without changing
     * both breaks decoding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "itemId", "dealId", "thumbnailUrl", "productName", "quantity", "effectiveQuantity",
            "unitPrice", "adjustedPrice", "effectiveAdjustedPrice", "refundReasonDescription",
            "isGiftCard", "segmentingAttributes", "options", "deal")
    /**
     * One adapter serves every property of its type, so this one reads and writes both itemId and
     * dealId, and intAdapter handles both quantities.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "itemId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "thumbnailUrl")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "unitPrice")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isGiftCard")
    /**
     * The nullable list and deal adapters pass a JSON null through as Kotlin null, so these
     * properties never go through Util.unexpectedNull.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "segmentingAttributes")
    private val nullableListOfDtoSubOrderOptionAdapter: JsonAdapter<List<DtoSubOrderOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java, DtoSubOrderOption::class.java), emptySet(), "options")
    private val nullableDtoSubOrderDealAdapter: JsonAdapter<DtoSubOrderDeal?> = moshi.adapter(DtoSubOrderDeal::class.java, emptySet(), "deal")

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("DtoSubOrderItem").append(')')
        }
    }

    /**
     * Placeholder starting values (0, false, null) only reach the object through the defaults
     * constructor, and only for properties whose mask bit is still set, where that constructor
     * ignores them.
     */
    override fun fromJson(reader: JsonReader): DtoSubOrderItem {
        var itemId: Long? = 0L
        var dealId: Long? = 0L
        var thumbnailUrl: String? = null
        var productName: String? = null
        var quantity: Int? = 0
        var effectiveQuantity: Int? = 0
        var unitPrice: Double? = 0.toDouble()
        var adjustedPrice: Double? = 0.toDouble()
        var effectiveAdjustedPrice: Double? = 0.toDouble()
        var refundReasonDescription: String? = null
        var isGiftCard: Boolean? = false
        var segmentingAttributes: List<String>? = null
        var options: List<DtoSubOrderOption>? = null
        var deal: DtoSubOrderDeal? = null
        // All bits start set, meaning "absent". For example, JSON with only itemId and quantity
        // clears 0x0001 and 0x0010, leaving mask0 = -18, so every other property takes its
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws here instead of being
                    // stored. A key that is simply absent is not an error and falls back to the
                    // default.
                    itemId = this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("itemId", "itemId", reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    dealId = this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("dealId", "dealId", reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    // Nullable properties accept an explicit null and still clear their bit, so a
                    // JSON null overrides any default the class declares.
                    thumbnailUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    productName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    quantity = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    effectiveQuantity = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("effectiveQuantity", "effectiveQuantity", reader)
                    mask0 = mask0 and 0x0020.inv()
                }
                6 -> {
                    unitPrice = this.doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
                    mask0 = mask0 and 0x0040.inv()
                }
                7 -> {
                    adjustedPrice = this.doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("adjustedPrice", "adjustedPrice", reader)
                    mask0 = mask0 and 0x0080.inv()
                }
                8 -> {
                    effectiveAdjustedPrice = this.doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("effectiveAdjustedPrice", "effectiveAdjustedPrice", reader)
                    mask0 = mask0 and 0x0100.inv()
                }
                9 -> {
                    refundReasonDescription = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0200.inv()
                }
                10 -> {
                    isGiftCard = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isGiftCard", "isGiftCard", reader)
                    mask0 = mask0 and 0x0400.inv()
                }
                11 -> {
                    segmentingAttributes = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0800.inv()
                }
                12 -> {
                    options = this.nullableListOfDtoSubOrderOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    deal = this.nullableDtoSubOrderDealAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                else -> { /* no-op */
                }
            }
        }
        reader.endObject()
        // -16384 is -1 with its low fourteen bits cleared, which means every property was seen.
        // The !! checks below cannot fail, because each non-null branch either stored a value or
        // threw.
        return if (mask0 == -16384) {
            DtoSubOrderItem(
                itemId = itemId!!,
                dealId = dealId!!,
                thumbnailUrl = thumbnailUrl,
                productName = productName,
                quantity = quantity!!,
                effectiveQuantity = effectiveQuantity!!,
                unitPrice = unitPrice!!,
                adjustedPrice = adjustedPrice!!,
                effectiveAdjustedPrice = effectiveAdjustedPrice!!,
                refundReasonDescription = refundReasonDescription,
                isGiftCard = isGiftCard!!,
                segmentingAttributes = segmentingAttributes,
                options = options,
                deal = deal
            )
        } else {
            // The parameter types follow the fourteen properties in order, then the int mask and
            // the marker. If they do not match a declared constructor, getDeclaredConstructor
            // throws NoSuchMethodException. The marker argument is passed as null.
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef
                    ?: DtoSubOrderItem::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                            Double::class.javaPrimitiveType, String::class.java,
                            Boolean::class.javaPrimitiveType, List::class.java, List::class.java, DtoSubOrderDeal::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The constructor is stored only after a successful lookup, so later
                        // partial objects skip the reflection search.
                        this.constructorRef = it
                    }).newInstance(itemId, dealId, thumbnailUrl, productName, quantity,
                            effectiveQuantity, unitPrice, adjustedPrice, effectiveAdjustedPrice,
                            refundReasonDescription, isGiftCard, segmentingAttributes, options, deal, mask0, null
            )
        }
    }

    /**
     * Rejects a null value outright, so callers must wrap the adapter with nullSafe to write null.
     * Every property is written under its JSON name in declaration order, and null properties go
     * through the nullable adapters. Whether their names actually appear depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DtoSubOrderItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("itemId")
        this.longAdapter.toJson(writer, value.itemId)
        writer.name("dealId")
        this.longAdapter.toJson(writer, value.dealId)
        writer.name("thumbnailUrl")
        this.nullableStringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("productName")
        this.nullableStringAdapter.toJson(writer, value.productName)
        writer.name("quantity")
        this.intAdapter.toJson(writer, value.quantity)
        writer.name("effectiveQuantity")
        this.intAdapter.toJson(writer, value.effectiveQuantity)
        writer.name("unitPrice")
        this.doubleAdapter.toJson(writer, value.unitPrice)
        writer.name("adjustedPrice")
        this.doubleAdapter.toJson(writer, value.adjustedPrice)
        writer.name("effectiveAdjustedPrice")
        this.doubleAdapter.toJson(writer, value.effectiveAdjustedPrice)
        writer.name("refundReasonDescription")
        this.nullableStringAdapter.toJson(writer, value.refundReasonDescription)
        writer.name("isGiftCard")
        this.booleanAdapter.toJson(writer, value.isGiftCard)
        writer.name("segmentingAttributes")
        this.nullableListOfStringAdapter.toJson(writer, value.segmentingAttributes)
        writer.name("options")
        this.nullableListOfDtoSubOrderOptionAdapter.toJson(writer, value.options)
        writer.name("deal")
        this.nullableDtoSubOrderDealAdapter.toJson(writer, value.deal)
        writer.endObject()
    }
}
