/*
 * Reads and writes AlgoliaSearchResp for one element type T, given as the single entry of types.
 * The constructor builds an adapter for List<T> from the shared Moshi instance. fromJson reads an
 * optional "hits" key and skips any other key. When hits is missing, it falls back to a cached
 * reflective constructor that applies the emptyList default. toJson always writes the hits key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/**
 * @Auto generated code from AlgoliaSearchResp
 */
class AlgoliaSearchRespJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<AlgoliaSearchResp<T>>() {

    private val options: JsonReader.Options = JsonReader.Options.of("hits")

    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>>

    @Volatile
    private var constructorRef: Constructor<AlgoliaSearchResp<T>>? = null;

    init {
        // Throws IllegalArgumentException for zero or several types, because T is the only type
        // variable to fill.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
        this.listOfTNullableAnyAdapter =
            moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "hits")
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AlgoliaSearchResp<T> {
        var hits: List<T> = emptyList()

        reader.beginObject()
        var mask = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hits = this.listOfTNullableAnyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hits", "hits", reader)
                    // Clears bit 0: -1 and -2 = -2, the value checked after the loop; a JSON null
                    // for hits throws instead.
                    mask = mask and -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Equals -2 only when hits was read. Otherwise the mask stays -1, and the constructor
        // below receives it, so the declared emptyList default is used.
        if (mask == -2) {
            return AlgoliaSearchResp(hits)
        } else {
            var constructor = this.constructorRef;
            if (constructor == null) {
                // The cast is unchecked because reflection cannot carry T; the cached constructor
                // is shared by all fromJson calls on this adapter.
                constructor = AlgoliaSearchResp::class.java
                    .getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<AlgoliaSearchResp<T>>
                this.constructorRef = constructor
            }

            return constructor.newInstance(hits, mask, null);
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaSearchResp<T>?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("hits")
        this.listOfTNullableAnyAdapter.toJson(writer, value_.hits)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AlgoliaSearchResp)"
    }

}
