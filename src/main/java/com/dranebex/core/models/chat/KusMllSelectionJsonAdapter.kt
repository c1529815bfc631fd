/*
 * Converts KusMllSelection to and from JSON with two optional keys, fullPath and displayName. Each
 * key that arrives clears its own bit in a mask. When both keys arrived, the plain constructor
 * runs. Otherwise a cached reflective constructor takes the mask and fills in the missing fields
 * from the class's empty-string defaults.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class KusMllSelectionJsonAdapter(moshi: Moshi) : JsonAdapter<KusMllSelection>() {

    /**
     * Index 0 is fullPath (mask bit 0) and index 1 is displayName (mask bit 1).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fullPath", "displayName")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fullPath")

    @Volatile
    private var constructorRef: Constructor<KusMllSelection>? = null

    override fun fromJson(reader: JsonReader): KusMllSelection {
        var fullPath: String? = null
        var displayName: String? = null
        // -1 means that every parameter still needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fullPath = stringAdapter.fromJson(reader)
                    if (fullPath == null) {
                        throw Util.unexpectedNull("fullPath", "fullPath", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader)
                    if (displayName == null) {
                        throw Util.unexpectedNull("displayName", "displayName", reader)
                    }
                    // When both keys are read, -1 and ~1 gives -2, and then -2 and ~2 gives -4.
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Only -4 means both fields were read, so the elvis throws below cannot fire on this path.
        return if (mask0 == -4) {
            KusMllSelection(
                    fullPath = fullPath ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                    displayName = displayName ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
            )
        } else {
            // Example: the input {"fullPath":"a/b"} leaves the mask at -2, so bit 1 makes
            // displayName take its default, an empty string; the null passed in its slot is
            // ignored.
            val localConstructor: Constructor<KusMllSelection> = this.constructorRef ?:
                    KusMllSelection::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(fullPath, displayName, mask0, null)
        }
    }

    /**
     * Both keys are always written, even when they hold the empty defaults.
     */
    override fun toJson(writer: JsonWriter, value_: KusMllSelection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fullPath")
        stringAdapter.toJson(writer, value_.fullPath)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("KusMllSelection").append(')')
    }
}
