/*
 * Converts KusMLLChild to and from JSON objects with the keys id, displayName and children.
 * Strings go through one shared adapter, and the children list goes through a list adapter whose
 * elements resolve back to KusMLLChild, so nesting recurses. A bit mask records which defaulted
 * fields were read and chooses between the plain constructor and a cached reflective one.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusMLLChildJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusMLLChild>() {
    /**
     * Option indices 0, 1 and 2 match the branches in fromJson, so changing this order means
     * changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName",
        "children")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableListOfKusMLLChildAdapter: JsonAdapter<List<KusMLLChild>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, KusMLLChild::class.java),
            emptySet(), "children")

    /**
     * Caches the reflective constructor lookup; if two threads race, the lookup runs twice, which
     * gives the same result.
     */
    @Volatile
    private var constructorRef: Constructor<KusMLLChild>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("KusMLLChild").append(')') }

    override fun fromJson(reader: JsonReader): KusMLLChild {
        // All bits start set; reading id clears bit 0 and reading displayName clears bit 1, so
        // when both are present the mask is 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        var id: String? = null
        var displayName: String? = null
        var children: List<KusMLLChild>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id throws here instead of falling back to the
                    // empty default.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("displayName", "displayName", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    children = nullableListOfKusMLLChildAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Equality holds only when both defaulted fields were read; otherwise a missing key must
        // take its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return KusMLLChild(
                id as String,
                displayName as String,
                children
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    KusMLLChild::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set mask bits tell the synthetic constructor to use defaults for those parameters,
            // so an absent id becomes an empty string and the null passed for it is ignored.
            return localConstructor.newInstance(
                id,
                displayName,
                children,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: KusMLLChild?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("children")
        nullableListOfKusMLLChildAdapter.toJson(writer, value.children)
        writer.endObject()
    }

}
