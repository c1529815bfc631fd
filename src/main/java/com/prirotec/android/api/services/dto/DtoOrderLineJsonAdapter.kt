/*
 * Converts between JSON objects and DtoOrderLine values with Moshi. fromJson reads seven keys and
 * skips unknown ones: name, quantity, totalAmount, unitPrice and type must be present and
 * non-null, while imageUrl and productUrl are optional. A bit mask records which optional keys
 * were seen. When both were seen, the plain constructor is called; otherwise a reflectively found
 * constructor that takes the mask is used, and it is kept in a volatile field after the first
 * lookup. toJson writes all seven keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.KlarnaOrderLineType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoOrderLineJsonAdapter(moshi: Moshi) : JsonAdapter<DtoOrderLine>() {
    public override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("DtoOrderLine").append(')') }

    /**
     * Indices from selectName point into this list, so "imageUrl" at 5 and "productUrl" at 6 must
     * match both the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "quantity", "totalAmount", "unitPrice",
        "type", "imageUrl", "productUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "quantity")

    /**
     * Shared by totalAmount and unitPrice.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
        "totalAmount")

    private val klarnaOrderLineTypeAdapter: JsonAdapter<KlarnaOrderLineType> =
        moshi.adapter(KlarnaOrderLineType::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    /**
     * Needed only when imageUrl or productUrl is missing; if threads race, the lookup is repeated
     * and each stores an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DtoOrderLine>? = null

    /**
     * Required fields fail in two ways: an explicit JSON null throws unexpectedNull as soon as it
     * is read, while an absent key throws missingProperty after the whole object is consumed.
     */
    override fun fromJson(reader: JsonReader): DtoOrderLine {
        var name: String? = null
        var quantity: Int? = null
        var totalAmount: Double? = null
        var unitPrice: Double? = null
        var type: KlarnaOrderLineType? = null
        var imageUrl: String? = null
        var productUrl: String? = null
        // Each cleared bit marks a defaulted parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> quantity = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                2 -> totalAmount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalAmount", "totalAmount", reader)
                3 -> unitPrice = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
                4 -> type = klarnaOrderLineTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    // Clears bit 5 even when the JSON value is null, so an explicit null becomes
                    // the property value instead of the default.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    productUrl = nullableStringAdapter.fromJson(reader)
                    // Clears bit 6 for productUrl in the same way.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff9f is -1 with bits 5 and 6 cleared, so this is true only when both optional keys
        // appeared. For example, JSON with imageUrl but no productUrl leaves mask0 at 0xffffffdf
        // and takes the else branch.
        return if (mask0 == 0xffffff9f.toInt()) {
            // All defaulted parameters are present, call the constructor directly.
            DtoOrderLine(
                name ?: throw Util.missingProperty("name", "name", reader),
                quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                totalAmount ?: throw Util.missingProperty("totalAmount", "totalAmount", reader),
                unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                imageUrl,
                productUrl
            )
        } else {
            // Use the synthetic constructor that fills in the missing defaults.
            val localConstructorRef: Constructor<DtoOrderLine> = this.constructorRef
                ?: DtoOrderLine::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    KlarnaOrderLineType::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Required values are checked again here because this branch also runs when they were
            // absent. The mask's set bits mark which of imageUrl and productUrl were not read, and
            // the final null fills the marker parameter.
            localConstructorRef.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                totalAmount ?: throw Util.missingProperty("totalAmount", "totalAmount", reader),
                unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                imageUrl,
                productUrl,
                mask0, null
            )
        }
    }

    /**
     * Writes keys in the same order as options; null URLs are written or dropped according to the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DtoOrderLine?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("totalAmount")
        doubleAdapter.toJson(writer, value_.totalAmount)
        writer.name("unitPrice")
        doubleAdapter.toJson(writer, value_.unitPrice)
        writer.name("type")
        klarnaOrderLineTypeAdapter.toJson(writer, value_.type)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("productUrl")
        nullableStringAdapter.toJson(writer, value_.productUrl)
        writer.endObject()
    }
}
