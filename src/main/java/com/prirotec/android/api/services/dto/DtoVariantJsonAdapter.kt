/*
 * Reads and writes DtoVariant as a JSON object with seven fields. It shares one Long adapter
 * between the two ids and one Int adapter among the three counts. fromJson collects each field
 * into a nullable local as it appears, in any order, and builds the variant only once the object
 * is closed; toJson always writes all seven fields in a fixed order. The options table and the
 * when branches are tied by index, so adding a field means changing both in step.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.InformationFlags
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Every property is required and must not be null.
 */
class DtoVariantJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoVariant>() {
    /**
     * Index 0 is id through 6 informationFlags; selectName returns the matching index, or -1 for a
     * name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "productVariantId", "name", "quantity",
            "optionCount", "inventoryCount", "informationFlags")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "quantity")

    private val informationFlagsAdapter: JsonAdapter<InformationFlags> =
            moshi.adapter(InformationFlags::class.java, emptySet(), "informationFlags")

    /**
     * Duplicate keys are accepted and the last value wins, since each branch simply overwrites its
     * local.
     */
    override fun fromJson(reader: JsonReader): DtoVariant {
        var id: Long? = null
        var productVariantId: Long? = null
        var name: String? = null
        var quantity: Int? = null
        var optionCount: Int? = null
        var inventoryCount: Int? = null
        var informationFlags: InformationFlags? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once through unexpectedNull, naming the field,
                // rather than waiting for the missing-property check.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> productVariantId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productVariantId",
                        "productVariantId", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                4 -> optionCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionCount", "optionCount",
                        reader)
                5 -> inventoryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inventoryCount",
                        "inventoryCount", reader)
                6 -> informationFlags = informationFlagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "informationFlags", "informationFlags", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, nested objects or arrays included, so the
                    // reader lands on the next name.
                    reader.skipValue()
                }
            }
        }
        // Missing fields are checked only after the object is fully read, and the first absent one
        // in constructor order is reported; for input holding only id and name, productVariantId
        // is the field named.
        reader.endObject()
        return DtoVariant(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                productVariantId = productVariantId ?: throw Util.missingProperty("productVariantId",
                        "productVariantId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                optionCount = optionCount ?: throw Util.missingProperty("optionCount", "optionCount", reader),
                inventoryCount = inventoryCount ?: throw Util.missingProperty("inventoryCount", "inventoryCount", reader),
                informationFlags = informationFlags ?: throw Util.missingProperty("informationFlags",
                        "informationFlags", reader)
        )
    }

    /**
     * A null value throws here; a caller that must write null has to use the nullSafe wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: DtoVariant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("productVariantId")
        longAdapter.toJson(writer, value_.productVariantId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("optionCount")
        intAdapter.toJson(writer, value_.optionCount)
        writer.name("inventoryCount")
        intAdapter.toJson(writer, value_.inventoryCount)
        writer.name("informationFlags")
        informationFlagsAdapter.toJson(writer, value_.informationFlags)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtoVariant)"
}
