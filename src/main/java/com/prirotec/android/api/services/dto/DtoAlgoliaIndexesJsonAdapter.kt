/*
 * Moshi adapter for DtoAlgoliaIndexes. fromJson reads the two optional string keys, clearing bit 0
 * or bit 1 of mask0 for each key seen. When both were seen it calls the constructor directly.
 * Otherwise it calls the synthetic defaults constructor with the mask and a null marker, and
 * caches that constructor in constructorRef. toJson writes both keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAlgoliaIndexesJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAlgoliaIndexes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("searchIndex", "querySuggestionIndex")
    /**
     * One nullable String adapter serves both fields; "searchIndex" only labels lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "searchIndex")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoAlgoliaIndexes").append(')')
    }

    override fun fromJson(reader: JsonReader): DtoAlgoliaIndexes {
        var stringOptional: String? = null
        var mask0 = -1;
        var stringOptional0: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // 0xfffffffe is -1 with bit 0 cleared, and 0xfffffffd below clears bit 1, matching
                // option indexes 0 and 1.
                0 -> { stringOptional = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> { stringOptional0 = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffd.toInt() }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. If only "searchIndex" is present, mask0 is
        // 0xfffffffe. The defaults constructor then sees bit 1 set and gives querySuggestionIndex
        // its declared default.
        return if (mask0 == 0xfffffffc.toInt()) {
            DtoAlgoliaIndexes(
                searchIndex = stringOptional,
                querySuggestionIndex = stringOptional0
            )
        } else {
            (this.constructorRef ?: DtoAlgoliaIndexes::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }).newInstance(
                stringOptional,
                stringOptional0,
                mask0,
                null
            )
        }
    }

    /**
     * A null DtoAlgoliaIndexes is rejected; wrap the adapter in nullSafe() to allow writing null.
     */
    override fun toJson(writer: JsonWriter, value: DtoAlgoliaIndexes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject(); writer.name("searchIndex"); nullableStringAdapter.toJson(writer, value.searchIndex)
        writer.name("querySuggestionIndex"); nullableStringAdapter.toJson(writer, value.querySuggestionIndex)
        writer.endObject()
    }

    /**
     * Caches the reflected defaults constructor; volatile so a lookup done on one thread is seen
     * by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoAlgoliaIndexes>? = null
}
