/*
 * Converts KusMLLTree to and from a JSON object whose single tree key holds the root KusMLLChild.
 * The root is read and written by Moshi's adapter for KusMLLChild, which recurses through the
 * children, so this adapter only unwraps and wraps that one field. The tree key must be present
 * and must not be null.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusMLLTreeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusMLLTree>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tree")

    private val kusMLLChildAdapter: JsonAdapter<KusMLLChild> = moshi.adapter(KusMLLChild::class.java,
        emptySet(), "tree")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("KusMLLTree").append(')') }

    override fun fromJson(reader: JsonReader): KusMLLTree {
        reader.beginObject()
        var tree: KusMLLChild? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // {"tree":null} throws unexpectedNull here, while {} gets through the loop and
                    // throws missingProperty below.
                    tree = kusMLLChildAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tree",
                            "tree", reader)
                }
            }
        }
        reader.endObject()
        return KusMLLTree(
            tree = tree ?: throw Util.missingProperty("tree", "tree", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusMLLTree?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }

        writer.beginObject()
        writer.name("tree")
        kusMLLChildAdapter.toJson(writer, value.tree)
        writer.endObject()
    }

}
