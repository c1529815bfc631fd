/*
 * Reads and writes KusRelationships with one options table: index 0 is the attachments list
 * relationship, and indices 1 to 11 are the object relationships. fromJson stores object
 * relationships in a slot array at index minus one, and toJson walks the same order. The table,
 * the array and the property list must therefore stay aligned.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Every relationship is optional; an absent one stays null.
 */
internal class KusRelationshipsJsonAdapter(moshi: Moshi) : JsonAdapter<KusRelationships>() {
    private val options: JsonReader.Options = JsonReader.Options.of("attachments", "brand",
        "conversation", "customer", "dialog", "form", "kb", "node", "sentBy", "source", "target",
        "template")

    /**
     * attachments is the only list-shaped relationship; all the others share the object
     * relationship adapter.
     */
    private val nullableKusListRelationshipAdapter: JsonAdapter<KusListRelationship?> =
        moshi.adapter(KusListRelationship::class.java, emptySet(), "attachments")

    private val nullableKusObjectRelationshipAdapter: JsonAdapter<KusObjectRelationship?> =
        moshi.adapter(KusObjectRelationship::class.java, emptySet(), "brand")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("KusRelationships").append(')') }

    override fun fromJson(reader: JsonReader): KusRelationships {
        var attachments: KusListRelationship? = null
        // One slot per object relationship, in the order of options 1 to 11.
        val objects = arrayOfNulls<KusObjectRelationship>(11)
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, "sentBy" is option 8, so it fills objects[7], which the constructor
            // passes as sentBy.
            when (val index = reader.selectName(options)) {
                0 -> attachments = nullableKusListRelationshipAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name stays unread after selectName, hence both skips.
                    reader.skipValue()
                }
                else -> objects[index - 1] = nullableKusObjectRelationshipAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A repeated name keeps its last value, and a name that never appeared leaves its
        // relationship null.
        return KusRelationships(
            attachments = attachments,
            brand = objects[0],
            conversation = objects[1],
            customer = objects[2],
            dialog = objects[3],
            form = objects[4],
            kb = objects[5],
            node = objects[6],
            sentBy = objects[7],
            source = objects[8],
            target = objects[9],
            template = objects[10]
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusRelationships?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachments")
        nullableKusListRelationshipAdapter.toJson(writer, value_.attachments)
        // This list must follow options order 1 to 11. For example, index 0 here is brand, written
        // under options name 1.
        listOf(value_.brand, value_.conversation, value_.customer, value_.dialog, value_.form,
            value_.kb, value_.node, value_.sentBy, value_.source, value_.target, value_.template)
            .forEachIndexed { index, relationship ->
                writer.name(options.strings()[index + 1])
                // Absent relationships go through the nullable adapter, which writes JSON null for
                // them.
                nullableKusObjectRelationshipAdapter.toJson(writer, relationship)
            }
        writer.endObject()
    }
}
