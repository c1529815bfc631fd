/*
 * Reads and writes the JSON object form of AlgoliaSearchRequest, which has a required string
 * "query" and an int "hitsPerPage". fromJson walks the object's keys once. It keeps the last value
 * seen for each known key and skips unknown ones. It then builds the result through the plain
 * two-argument constructor, or, when hitsPerPage never appeared, through a reflective constructor
 * that takes a bit mask of the parameters to default. toJson always writes both keys, query first.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @Auto generated code from AlgoliaSearchRequest
 */
class AlgoliaSearchRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AlgoliaSearchRequest>() {

    /**
     * The order of names here sets what selectName returns below: 0 for query, 1 for hitsPerPage.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("query", "hitsPerPage")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "query")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "hitsPerPage")

    /**
     * Filled on the first fromJson call that lacks hitsPerPage, then reused by later calls;
     * volatile so other threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<AlgoliaSearchRequest>? = null;

    override fun fromJson(reader: JsonReader): AlgoliaSearchRequest {
        var query: String? = null
        var hitsPerPage = 0

        reader.beginObject()
        // All bits start set, and a bit is cleared once its property is read. Only bit 1 (value 2,
        // for hitsPerPage) is ever cleared, so a read hitsPerPage gives -1 and ~2 = -3.
        var mask = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    query = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("query", "query", reader)
                }
                1 -> {
                    hitsPerPage = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hitsPerPage", "hitsPerPage", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -3 means hitsPerPage was present; the only other outcome, -1, means it was absent and
        // the mask constructor must fill in its default.
        if (mask == -3) {
            if (query == null) {
                throw Util.missingProperty("query", "query", reader)
            }
            return AlgoliaSearchRequest(query, hitsPerPage)
        } else {
            var constructor = this.constructorRef;
            if (constructor == null) {
                // Matches the constructor Kotlin emits for default arguments: the declared
                // parameters, one int mask per parameter group and the marker argument, which is
                // passed as null.
                constructor = AlgoliaSearchRequest::class.java
                    .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }

            return constructor.newInstance(
                query ?: throw Util.missingProperty("query", "query", reader),
                hitsPerPage, mask, null);
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaSearchRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("query")
        this.stringAdapter.toJson(writer, value_.query)
        writer.name("hitsPerPage")
        this.intAdapter.toJson(writer, value_.hitsPerPage)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AlgoliaSearchRequest)"
    }

}
