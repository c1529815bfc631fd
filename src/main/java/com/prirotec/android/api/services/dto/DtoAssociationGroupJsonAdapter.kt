/*
 * Converts DtoAssociationGroup to and from JSON. fromJson walks the object's fields, matches each
 * name against options and decodes it with a typed adapter that Moshi supplies once, when the
 * adapter is built. dealIds, position, title and groupCode must appear with non-null values, while
 * deals may be absent or null. A JSON null in a required field fails at once with unexpectedNull;
 * a required field that never appears fails after the object closes, with missingProperty. toJson
 * writes all five names in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoAssociationGroupJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAssociationGroup>() {
    /**
     * selectName returns the index in this list, so the order must match the numbered branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dealIds", "position", "title", "groupCode", "deals"
    )

    /**
     * Long::class.javaObjectType asks for boxed longs, which is the element type a list holds.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "dealIds")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableListOfDtoDealAdapter: JsonAdapter<List<DtoDeal>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DtoDeal::class.java), emptySet(), "deals")

    override fun fromJson(reader: JsonReader): DtoAssociationGroup {
        // Each local starts as null, and a null left after the loop means the field never
        // appeared; if a key repeats, its last value wins.
        var dealIds: List<Long>? = null
        var position: Int? = null
        var title: String? = null
        var groupCode: String? = null
        var deals: List<DtoDeal>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field is rejected here, before the object is
                    // built.
                    dealIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dealIds",
                        "dealIds",
                        reader
                    )
                }

                1 -> {
                    position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "position",
                        "position",
                        reader
                    )
                }

                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                }

                3 -> {
                    groupCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "groupCode",
                        "groupCode",
                        reader
                    )
                }

                // deals ends up null both when the JSON value is null and when the key is absent.
                4 -> deals = nullableListOfDtoDealAdapter.fromJson(reader)
                -1 -> {
                    // Unknown fields are skipped instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"position":1,"title":"a","groupCode":"b"} reaches here with dealIds null,
        // so missingProperty for dealIds is thrown.
        return DtoAssociationGroup(
            dealIds = dealIds ?: throw Util.missingProperty(
                "dealIds",
                "dealIds",
                reader
            ),
            position = position ?: throw Util.missingProperty(
                "position",
                "position",
                reader
            ),
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader
            ),
            groupCode = groupCode ?: throw Util.missingProperty(
                "groupCode",
                "groupCode",
                reader
            ),
            deals = deals,
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoAssociationGroup?) {
        // This adapter never writes a top-level null; only a nullSafe wrapper does.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dealIds")
        listOfLongAdapter.toJson(writer, value.dealIds)

        writer.name("position")
        intAdapter.toJson(writer, value.position)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("groupCode")
        stringAdapter.toJson(writer, value.groupCode)

        // When deals is null, the name is still written, followed by a null value.
        writer.name("deals")
        nullableListOfDtoDealAdapter.toJson(writer, value.deals)
        writer.endObject()
    }

    /**
     * The capacity of 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for
     * "DtoAssociationGroup" and 1 for ')'.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DtoAssociationGroup").append(')')
    }
}
