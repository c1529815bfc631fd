/*
 * Converts DtoDealVariant to and from JSON with Moshi. fromJson reads properties into nullable
 * locals and skips unknown names. After the object ends, it throws if either required property,
 * productVariantId or optionValues, never arrived, while quantity and soldQuantity may be absent
 * or null. Option values go through a list adapter that hands each element to the adapter Moshi
 * supplies for DtoDealVariantOption.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoDealVariantJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoDealVariant>() {
    /**
     * This order gives the selectName results 0 to 3 handled in fromJson.
     */
    private val options: Options = Options.of("productVariantId", "quantity", "soldQuantity", "optionValues")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "productVariantId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "quantity")

    /**
     * Built from a parameterized MutableList type so Moshi resolves a list adapter whose elements
     * are DtoDealVariantOption.
     */
    private val listOfDtoDealVariantOptionAdapter: JsonAdapter<List<DtoDealVariantOption>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, DtoDealVariantOption::class.java), emptySet(),
            "optionValues")

    override fun fromJson(reader: JsonReader): DtoDealVariant {
        var productVariantId: Long? = null
        var quantity: Int? = null
        var soldQuantity: Int? = null
        var optionValues: List<DtoDealVariantOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null productVariantId throws unexpectedNull here; an absent one is
                // caught later by missingProperty.
                0 -> productVariantId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productVariantId",
                        "productVariantId", reader)
                // For quantity and soldQuantity, a JSON null and an absent key both end as null.
                1 -> quantity = nullableIntAdapter.fromJson(reader)
                2 -> soldQuantity = nullableIntAdapter.fromJson(reader)
                3 -> optionValues = listOfDtoDealVariantOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionValues",
                        "optionValues", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The class declares no default values, so no defaults constructor is needed: required
        // properties that never appeared throw missingProperty and the rest pass straight through.
        return DtoDealVariant(
                productVariantId = productVariantId ?: throw Util.missingProperty("productVariantId", "productVariantId",
                        reader),
                quantity = quantity,
                soldQuantity = soldQuantity,
                optionValues = optionValues ?: throw Util.missingProperty("optionValues", "optionValues", reader)
        )
    }

    /**
     * Writes the four names in options order; both counts go through the same nullable adapter
     * used for reading.
     */
    override fun toJson(writer: JsonWriter, value_: DtoDealVariant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productVariantId")
        longAdapter.toJson(writer, value_.productVariantId)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("soldQuantity")
        nullableIntAdapter.toJson(writer, value_.soldQuantity)
        writer.name("optionValues")
        listOfDtoDealVariantOptionAdapter.toJson(writer, value_.optionValues)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtoDealVariant)"
}
