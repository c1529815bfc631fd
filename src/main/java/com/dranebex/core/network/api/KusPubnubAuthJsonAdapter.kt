/*
 * Converts KusPubnubAuth to and from a JSON object in which ttl is a number, sharedKeyset is a
 * nested keyset object and orgKeysets is an array of such objects. Nested objects and list
 * elements are handled by the adapters Moshi returns for KusKeysetToken and for List of
 * KusKeysetToken. All three keys are required. fromJson collects them in nullable locals and fails
 * as soon as one is given as JSON null, and it fails after the object ends if one is missing.
 * Writing emits the keys in options order.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusPubnubAuthJsonAdapter(moshi: Moshi) : JsonAdapter<KusPubnubAuth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ttl",
            "sharedKeyset", "orgKeysets")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "ttl")

    private val kusKeysetTokenAdapter: JsonAdapter<KusKeysetToken> = moshi.adapter(KusKeysetToken::class.java,
            emptySet(), "sharedKeyset")


    /**
     * Built from a parameterized List<KusKeysetToken> type so that Moshi can resolve the element
     * adapter for each array entry.
     */
    private val listOfKusKeysetTokenAdapter: JsonAdapter<List<KusKeysetToken>> = moshi.adapter(Types.newParameterizedType(List::class.java, KusKeysetToken::class.java), emptySet(), "orgKeysets");

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("KusPubnubAuth").append(')')
        }

    override fun fromJson(reader: JsonReader): KusPubnubAuth {
        reader.beginObject()
            var ttl: Double? = null
            var sharedKeyset: KusKeysetToken? = null
            var orgKeysets: List<KusKeysetToken>? = null
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull immediately, naming the key and the
                // reader path; a JSON integer such as 60 is read as 60.0.
                0 -> ttl = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttl",
                        "ttl", reader)
                1 -> sharedKeyset = kusKeysetTokenAdapter.fromJson(reader) ?:  throw Util.unexpectedNull("sharedKeyset",
                        "sharedKeyset", reader)
                2 -> orgKeysets = listOfKusKeysetTokenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgKeysets",
                        "orgKeysets", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
            // A key absent from the input leaves its local null, and missingProperty is thrown for
            // the first absent key in ttl, sharedKeyset, orgKeysets order; for example,
            // {"ttl":30,"orgKeysets":[]} fails on sharedKeyset.
            return KusPubnubAuth(
                ttl ?: throw Util.missingProperty("ttl", "ttl", reader),
                sharedKeyset ?: throw Util.missingProperty("sharedKeyset", "sharedKeyset", reader),
                orgKeysets ?: throw Util.missingProperty("orgKeysets", "orgKeysets", reader))
        }

        override fun toJson(writer: JsonWriter, value_: KusPubnubAuth?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ttl")
        doubleAdapter.toJson(writer, value_.ttl)
        writer.name("sharedKeyset")
        kusKeysetTokenAdapter.toJson(writer, value_.sharedKeyset)
        writer.name("orgKeysets")
        // An empty list is written as an empty JSON array, so the key is still present when the
        // output is read back.
        listOfKusKeysetTokenAdapter.toJson(writer, value_.orgKeysets)
        writer.endObject()
    }
}
