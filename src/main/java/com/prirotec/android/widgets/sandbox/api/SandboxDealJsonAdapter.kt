/*
 * Reads and writes SandboxDeal JSON with Moshi streaming calls. fromJson matches each key against
 * a fixed name table, converts its value with a delegate adapter for its type, and clears one bit
 * of a presence mask per key seen. If all fourteen keys appeared, it calls the normal constructor;
 * otherwise it passes the mask to the reflective defaults constructor so that absent properties
 * take their declared defaults. toJson writes every property in table order. The cached
 * constructor is the only state kept between calls.
 */
package com.prirotec.android.widgets.sandbox.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SandboxDealJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SandboxDeal>() {

    /**
     * Key order fixes the index that selectName returns, and the when branches and mask bits in
     * fromJson rely on that index, so reordering one without the others sends values to the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "imageUrl",
        "rating",
        "title",
        "likeCount",
        "viewUrl",
        "sellerName",
        "quantityTotal",
        "quantityRemaining",
        "isSoldOut",
        "revenueMax",
        "revenueRemaining",
        "revenueToday",
        "revenueTotal",
        "dealId")

    /**
     * Each delegate serves every property of its type; the string is only the first such property,
     * passed along with the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageUrl")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "rating")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isSoldOut")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "revenueMax")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "dealId")

    @Volatile
    private var constructorRef: Constructor<SandboxDeal>? = null

    override fun fromJson(reader: JsonReader): SandboxDeal {
        // These starting values are placeholders: for an absent key they are passed but ignored,
        // because the set mask bit makes the constructor use the declared default, for example
        // rating 5 rather than this 0.
        var imageUrl: String? = null
        var rating: Int? = 0
        var title: String? = null
        var likeCount: Int? = 0
        var viewUrl: String? = null
        var sellerName: String? = null
        var quantityTotal: Int? = 0
        var quantityRemaining: Int? = 0
        var isSoldOut: Boolean? = false
        var revenueMax: Double? = 0.0
        var revenueRemaining: Double? = 0.0
        var revenueToday: Double? = 0.0
        var revenueTotal: Double? = 0.0
        var dealId: Long? = 0L
        // Starts with all 32 bits set; reading key i clears bit i, so after the loop any set bit
        // among bits 0 to 13 marks an absent property.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    // A JSON null here is stored as null and still counts as present; if a key
                    // repeats, the later value overwrites the earlier one.
                    mask = mask and 0xfffffffeu.toInt()
                }
                1 -> {
                    // Non-nullable properties reject a JSON null by throwing the exception that
                    // Util.unexpectedNull builds, which names the property, the key and the
                    // reader's path.
                    rating = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating",
                        "rating", reader)
                    mask = mask and 0xfffffffdu.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffbu.toInt()
                }
                3 -> {
                    likeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
                        "likeCount", reader)
                    mask = mask and 0xfffffff7u.toInt()
                }
                4 -> {
                    viewUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffefu.toInt()
                }
                5 -> {
                    sellerName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdfu.toInt()
                }
                6 -> {
                    quantityTotal = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("quantityTotal", "quantityTotal", reader)
                    mask = mask and 0xffffffbfu.toInt()
                }
                7 -> {
                    quantityRemaining = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("quantityRemaining", "quantityRemaining", reader)
                    mask = mask and 0xffffff7fu.toInt()
                }
                8 -> {
                    isSoldOut = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isSoldOut", "isSoldOut", reader)
                    mask = mask and 0xfffffeffu.toInt()
                }
                9 -> {
                    revenueMax = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("revenueMax", "revenueMax", reader)
                    mask = mask and 0xfffffdffu.toInt()
                }
                10 -> {
                    revenueRemaining = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("revenueRemaining", "revenueRemaining", reader)
                    mask = mask and 0xfffffbffu.toInt()
                }
                11 -> {
                    revenueToday = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("revenueToday", "revenueToday", reader)
                    mask = mask and 0xfffff7ffu.toInt()
                }
                12 -> {
                    revenueTotal = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("revenueTotal", "revenueTotal", reader)
                    mask = mask and 0xffffefffu.toInt()
                }
                13 -> {
                    dealId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId",
                        "dealId", reader)
                    mask = mask and 0xffffdfffu.toInt()
                }
                else -> {  }
            }
        }
        reader.endObject()
        // 0xffffc000 has bits 0 to 13 cleared, meaning all fourteen keys were read, so none of the
        // !! below can fail. Example: JSON without rating leaves bit 1 set, giving mask
        // 0xffffc002, so the else branch runs and rating becomes 5.
        if (mask == 0xffffc000u.toInt()) {
            return SandboxDeal(
                imageUrl = imageUrl,
                rating = rating!!,
                title = title,
                likeCount = likeCount!!,
                viewUrl = viewUrl,
                sellerName = sellerName,
                quantityTotal = quantityTotal!!,
                quantityRemaining = quantityRemaining!!,
                isSoldOut = isSoldOut!!,
                revenueMax = revenueMax!!,
                revenueRemaining = revenueRemaining!!,
                revenueToday = revenueToday!!,
                revenueTotal = revenueTotal!!,
                dealId = dealId!!
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask
            val localConstructor: Constructor<SandboxDeal> = this.constructorRef
                ?: SandboxDeal::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stores the constructor so that later calls skip the reflective
                    // getDeclaredConstructor lookup.
                    this.constructorRef = it
                }
            // Arguments follow the synthetic signature: the fourteen values, then the mask whose
            // set bits select defaults, then null for the marker parameter.
            return localConstructor.newInstance(
                imageUrl,
                rating,
                title,
                likeCount,
                viewUrl,
                sellerName,
                quantityTotal,
                quantityRemaining,
                isSoldOut,
                revenueMax,
                revenueRemaining,
                revenueToday,
                revenueTotal,
                dealId,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws instead of producing JSON null; callers that need nulls wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SandboxDeal?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all fourteen keys in the same order as the options table; a null string property
        // is written as null or left out, depending on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("rating")
        intAdapter.toJson(writer, value.rating)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("likeCount")
        intAdapter.toJson(writer, value.likeCount)
        writer.name("viewUrl")
        nullableStringAdapter.toJson(writer, value.viewUrl)
        writer.name("sellerName")
        nullableStringAdapter.toJson(writer, value.sellerName)
        writer.name("quantityTotal")
        intAdapter.toJson(writer, value.quantityTotal)
        writer.name("quantityRemaining")
        intAdapter.toJson(writer, value.quantityRemaining)
        writer.name("isSoldOut")
        booleanAdapter.toJson(writer, value.isSoldOut)
        writer.name("revenueMax")
        doubleAdapter.toJson(writer, value.revenueMax)
        writer.name("revenueRemaining")
        doubleAdapter.toJson(writer, value.revenueRemaining)
        writer.name("revenueToday")
        doubleAdapter.toJson(writer, value.revenueToday)
        writer.name("revenueTotal")
        doubleAdapter.toJson(writer, value.revenueTotal)
        writer.name("dealId")
        longAdapter.toJson(writer, value.dealId)
        writer.endObject()
    }

    /**
     * The capacity of 33 is the exact length of "GeneratedJsonAdapter(SandboxDeal)": 21 + 11 + 1
     * characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SandboxDeal").append(')')
    }
}
