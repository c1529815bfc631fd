/*
 * Maps a DtoHydratedDeals to and from a JSON object with a required deals array and a required
 * keyExpired boolean. The list adapter hands each element to Moshi's DtoDeal adapter, and the flag
 * goes through the adapter Moshi returns for the primitive boolean type. fromJson gathers both
 * names in any order and skips unknown ones. It throws if either value is null or absent. toJson
 * writes deals, then keyExpired.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoHydratedDealsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoHydratedDeals>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deals", "keyExpired")
    private val listOfDtoDealAdapter: JsonAdapter<List<DtoDeal>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DtoDeal::class.java),
        emptySet(), "deals"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "keyExpired"
    )

    override fun fromJson(reader: JsonReader): DtoHydratedDeals {
        var deals: List<DtoDeal>? = null
        // The local is Boolean? so that a name never seen can be told apart from a false value
        // until the check after endObject.
        var keyExpired: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deals = listOfDtoDealAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deals", "deals", reader)
                1 -> keyExpired = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyExpired", "keyExpired", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing keyExpired is an error here rather than a default of false, and the same holds
        // for a missing deals, which is not turned into an empty list.
        return DtoHydratedDeals(
            deals = deals ?: throw Util.missingProperty("deals", "deals", reader),
            keyExpired = keyExpired ?: throw Util.missingProperty("keyExpired", "keyExpired", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoHydratedDeals?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deals")
        listOfDtoDealAdapter.toJson(writer, value_.deals)
        writer.name("keyExpired")
        booleanAdapter.toJson(writer, value_.keyExpired)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DtoHydratedDeals").append(')')
    }
}
