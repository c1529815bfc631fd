/*
 * Converts a DtoHydrateRequest to and from a JSON object with three required names: dealIds,
 * dealFields and cacheKey. Each name has its own delegate adapter, built once from the Moshi
 * instance. Reading collects the values in any order into nullable locals, so a repeated name
 * keeps its last value. The three are checked and the object built only after endObject. Writing
 * emits the three names in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoHydrateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DtoHydrateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dealIds", "dealFields", "cacheKey")
    /**
     * Long::class.javaObjectType gives the boxed java.lang.Long, because a list's element type
     * must be a reference type and the primitive long cannot be a type argument.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Long::class.javaObjectType
        ), emptySet(), "dealIds"
    )
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "dealFields"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cacheKey")

    override fun fromJson(reader: JsonReader): DtoHydrateRequest {
        var dealIds: List<Long>? = null
        var dealFields: List<String>? = null
        var cacheKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once as unexpectedNull, while a name that never
                // appears stays null and fails after endObject as missingProperty. For example,
                // {"dealIds":null} stops right here, and {"dealFields":[]} reads through to the
                // end, then stops on dealIds because that check runs first.
                0 -> dealIds = listOfLongAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dealIds", "dealIds", reader)
                1 -> dealFields = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dealFields", "dealFields", reader)
                2 -> cacheKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cacheKey", "cacheKey", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoHydrateRequest(
            dealIds = dealIds ?: throw Util.missingProperty("dealIds", "dealIds", reader),
            dealFields = dealFields ?: throw Util.missingProperty("dealFields", "dealFields", reader),
            cacheKey = cacheKey ?: throw Util.missingProperty("cacheKey", "cacheKey", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoHydrateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dealIds")
        listOfLongAdapter.toJson(writer, value_.dealIds)
        writer.name("dealFields")
        listOfStringAdapter.toJson(writer, value_.dealFields)
        writer.name("cacheKey")
        stringAdapter.toJson(writer, value_.cacheKey)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoHydrateRequest").append(')')
    }
}
