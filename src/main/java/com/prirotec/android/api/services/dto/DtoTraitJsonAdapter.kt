/*
 * Reads and writes DtoTrait as JSON through Moshi, mapping the JSON keys
 * productOptionValueTextFormat and values onto textFormat and options. The per-type adapters are
 * fetched once from the Moshi instance at construction and reused for both reading and writing.
 * fromJson gathers each known key into a local and builds the object only at the end, so the order
 * of keys in the input does not matter. toJson writes every key, nulls included, in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoTraitJsonAdapter(moshi: Moshi) : JsonAdapter<DtoTrait>() {
    /**
     * The order of these names fixes the indices that selectName returns and that the when
     * branches in fromJson rely on, so reordering one without the other sends values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "isList",
        "noQuantityLimit", "isIndependent", "isOptional", "productOptionValueTextFormat", "maxLength",
        "values")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isList")

    /**
     * The boxed class lets this adapter give null for a JSON null, and the nullable fields below
     * keep that null as it is.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isIndependent")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "textFormat")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "maxLength")

    private val nullableListOfDtoOptionAdapter: JsonAdapter<List<DtoOption>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DtoOption::class.java), emptySet(),
            "options")

    override fun fromJson(reader: JsonReader): DtoTrait {
        // Every field starts null so that a key that never appeared can be told apart from one
        // that did.
        var id: Long? = null
        var name: String? = null
        var isList: Boolean? = null
        var noQuantityLimit: Boolean? = null
        var isIndependent: Boolean? = null
        var isOptional: Boolean? = null
        var textFormat: String? = null
        var maxLength: Int? = null
        var options: List<DtoOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // For a required field, an explicit JSON null fails right away, while a missing
                // key is only caught after the loop.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> isList = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isList",
                "isList", reader)
                3 -> noQuantityLimit = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("noQuantityLimit", "noQuantityLimit", reader)
                // Optional fields accept both null and absence and stay null either way; if a key
                // repeats, its last value wins.
                4 -> isIndependent = nullableBooleanAdapter.fromJson(reader)
                5 -> isOptional = nullableBooleanAdapter.fromJson(reader)
                6 -> textFormat = nullableStringAdapter.fromJson(reader)
                7 -> maxLength = nullableIntAdapter.fromJson(reader)
                8 -> options = nullableListOfDtoOptionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":5,"name":"Size","isList":true} has no noQuantityLimit, so this step
        // throws a missing-property error that names that field.
        return DtoTrait(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            isList = isList ?: throw Util.missingProperty("isList", "isList", reader),
            noQuantityLimit = noQuantityLimit ?: throw Util.missingProperty("noQuantityLimit",
                "noQuantityLimit", reader),
            isIndependent = isIndependent,
            isOptional = isOptional,
            textFormat = textFormat,
            maxLength = maxLength,
            options = options)
    }

    override fun toJson(writer: JsonWriter, value_: DtoTrait?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The keys written here match the names read above, so output from toJson can be fed back
        // to fromJson.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("isList")
        booleanAdapter.toJson(writer, value_.isList)
        writer.name("noQuantityLimit")
        booleanAdapter.toJson(writer, value_.noQuantityLimit)
        writer.name("isIndependent")
        nullableBooleanAdapter.toJson(writer, value_.isIndependent)
        writer.name("isOptional")
        nullableBooleanAdapter.toJson(writer, value_.isOptional)
        writer.name("productOptionValueTextFormat")
        nullableStringAdapter.toJson(writer, value_.textFormat)
        writer.name("maxLength")
        nullableIntAdapter.toJson(writer, value_.maxLength)
        writer.name("values")
        // A null options list is written as JSON null rather than left out.
        nullableListOfDtoOptionAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("DtoTrait").append(')')
        }
}
