/*
 * Converts KusSchedule to and from JSON with Moshi, using child adapters that are built once in
 * the constructor and shared by both directions. fromJson matches each name against options, keeps
 * each value in a local, and builds the schedule only after endObject, so required values are
 * checked once the whole object has been read. toJson always writes the same seven names in a
 * fixed order.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * "default" is the schedule's enabled flag. hours maps a weekday (0 Sunday to 6 Saturday) to its
 * [open, close] minute ranges.
 */
class KusScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<KusSchedule>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; adding or moving a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rawJson", "name",
        "hours", "timezone", "default", "holidays")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "rawJson")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Reads hours as a JSON object whose names become Int weekday keys, each holding a list of int
     * lists.
     */
    private val mapOfIntListOfListOfIntAdapter: JsonAdapter<Map<Int, List<List<Int>>>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
            Types.newParameterizedType(List::class.java,
                Types.newParameterizedType(List::class.java, Int::class.javaObjectType))),
            emptySet(), "hours")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val nullableListOfKusHolidayAdapter: JsonAdapter<List<KusSchedule.KusHoliday>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusSchedule.KusHoliday::class.java),
            emptySet(), "holidays")

    /**
     * Capacity 33 is the finished length: 21 for the prefix, 11 for KusSchedule and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("KusSchedule").append(')') }

    override fun fromJson(reader: JsonReader): KusSchedule {
        var id: String? = null
        var rawJson: Any? = null
        var name: String? = null
        var hours: Map<Int, List<List<Int>>>? = null
        var timezone: String? = null
        var enabled: Boolean? = null
        var holidays: List<KusSchedule.KusHoliday>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1 and is left unread, so the branch skips the name
            // before its value. A repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> rawJson = nullableAnyAdapter.fromJson(reader)
                // A present but null required value throws here, with the reader's path. A missing
                // one is caught only when the schedule is built.
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> hours = mapOfIntListOfListOfIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hours", "hours", reader)
                4 -> timezone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                5 -> enabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("enabled", "default", reader)
                6 -> holidays = nullableListOfKusHolidayAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required values are reported in argument order, so an object lacking both name
        // and hours fails on name. id, rawJson and holidays stay null when absent.
        return KusSchedule(
            id = id,
            rawJson = rawJson,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            hours = hours ?: throw Util.missingProperty("hours", "hours", reader),
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader),
            enabled = enabled ?: throw Util.missingProperty("enabled", "default", reader),
            holidays = holidays
        )
    }

    /**
     * Each property is written under its name even when null; the writer's serializeNulls setting
     * decides whether null ones appear.
     */
    override fun toJson(writer: JsonWriter, value_: KusSchedule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("rawJson")
        nullableAnyAdapter.toJson(writer, value_.rawJson)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("hours")
        mapOfIntListOfListOfIntAdapter.toJson(writer, value_.hours)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("default")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("holidays")
        nullableListOfKusHolidayAdapter.toJson(writer, value_.holidays)
        writer.endObject()
    }
}
