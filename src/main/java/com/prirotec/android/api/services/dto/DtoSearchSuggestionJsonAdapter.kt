/*
 * Converts DtoSearchSuggestion to and from JSON with Moshi, honoring the Kotlin default values of
 * weight, type and dealCategory. fromJson tracks in mask0 which defaulted properties were present;
 * when all were, it calls the constructor directly, otherwise it calls the Kotlin synthetic
 * defaults constructor through reflection so absent ones get their declared defaults. That
 * constructor is looked up once and cached in constructorRef.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DtoSearchSuggestionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoSearchSuggestion>() {
    /**
     * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoSearchSuggestion>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("phrase", "weight", "type",
            "dealCategory")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "phrase")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "weight")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val nullableDtoExploreNavItemAdapter: JsonAdapter<DtoExploreNavItem?> =
            moshi.adapter(DtoExploreNavItem::class.java, emptySet(), "dealCategory")

    public override fun fromJson(reader: JsonReader): DtoSearchSuggestion {
        var phrase: String? = null
        var weight: String? = null
        var type: Int = 0
        var dealCategory: DtoExploreNavItem? = null
        // Starts with every bit set; bits 1, 2 and 3 are cleared when weight, type and
        // dealCategory are read, while bit 0 for phrase is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phrase = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phrase",
                            "phrase", reader)
                1 -> {
                    // An explicit JSON null is accepted and still clears the bit, giving the same
                    // null as the default.
                    weight = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    dealCategory = nullableDtoExploreNavItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 3 from all ones leaves 0xFFFFFFF1, so equality means all three
        // keys appeared.
        if (mask0 == 0xFFFFFFF1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DtoSearchSuggestion(phrase = phrase ?: throw Util.missingProperty("phrase",
                    "phrase", reader), weight = weight, type = type, dealCategory = dealCategory)
        }
        // Parameters mirror the constructor plus an int mask and the marker that Kotlin adds to
        // constructors with default arguments.
        val localConstructor: Constructor<DtoSearchSuggestion> = this.constructorRef ?:
                DtoSearchSuggestion::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                DtoExploreNavItem::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Example: JSON with only phrase and type gives mask0 0xFFFFFFFB; bits 1 and 3 stay set,
        // so weight and dealCategory take their null defaults.
        return localConstructor.newInstance(
                phrase ?: throw Util.missingProperty("phrase", "phrase", reader),
                weight,
                type,
                dealCategory,
                mask0,
                null
        )
    }

    public override fun toJson(writer: JsonWriter, value: DtoSearchSuggestion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phrase")
        this.stringAdapter.toJson(writer, value.phrase)
        writer.name("weight")
        this.nullableStringAdapter.toJson(writer, value.weight)
        writer.name("type")
        this.intAdapter.toJson(writer, value.type)
        writer.name("dealCategory")
        this.nullableDtoExploreNavItemAdapter.toJson(writer, value.dealCategory)
        writer.endObject()
    }

    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DtoSearchSuggestion").append(')') }
}
