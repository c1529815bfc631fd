/*
 * Converts ErrorEvent objects to and from JSON with Moshi. fromJson walks the object once, using
 * the options table to send each known key to its adapter and skipping any other key, then calls
 * the constructor directly. ErrorEvent declares no default values, so no bit mask or reflective
 * constructor is involved. toJson writes all six properties under the same keys, in the same order
 * as the options table.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ClassNaming")
class ErrorEventJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorEvent>() {
    /**
     * Each key's index here must match its branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "filename", "line",
            "code", "name", "description")

    private val trackerTypeAdapter: JsonAdapter<TrackerType> =
            moshi.adapter(TrackerType::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "filename")

    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, which accepts JSON null for
     * line and code instead of throwing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "line")

    public override fun fromJson(reader: JsonReader): ErrorEvent {
        var type: TrackerType? = null
        var filename: String? = null
        var line: Int? = null
        var code: Int? = null
        var name: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // type is the only required property: an explicit null throws here with the
                // reader's path, and an absent key throws missingProperty when the event is built.
                0 -> type = trackerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> filename = nullableStringAdapter.fromJson(reader)
                // A JSON number that has a fraction or does not fit an Int is rejected by the Int
                // adapter with an exception rather than truncated.
                2 -> line = nullableIntAdapter.fromJson(reader)
                3 -> code = nullableIntAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorEvent(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            filename = filename,
            line = line,
            code = code,
            name = name,
            description = description
        )
    }

    /**
     * Null properties are passed to the nullable adapters; whether those fields appear in the
     * output depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: ErrorEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        trackerTypeAdapter.toJson(writer, value_.type)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("line")
        nullableIntAdapter.toJson(writer, value_.line)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    /**
     * The capacity 32 is the exact length of the label built here.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ErrorEvent").append(')') }
}
