/*
 * Reads and writes KusReadNetworkPostBody as a JSON object with one boolean key, read. A bit mask
 * records whether that key appeared. When it is missing, the class default applies through a
 * reflective constructor that is looked up once and then cached.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusReadNetworkPostBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<KusReadNetworkPostBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of("read")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet<Annotation>(), "read")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<KusReadNetworkPostBody>? = null

    override fun fromJson(reader: JsonReader): KusReadNetworkPostBody {
        var read: Boolean? = false
        // All bits start set, and clearing bit 0 marks read as supplied. Example: with the key
        // present, -1 and not 1 gives 0xFFFFFFFE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    read = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read", "read", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        when (mask0) {
            // The plain constructor runs only when read was supplied, and it receives the parsed
            // value.
            0xFFFFFFFE.toInt() -> return KusReadNetworkPostBody(read = read!!)
            else -> {
                // A property was absent: use the defaults constructor so its default value applies
                val localConstructor = constructorRef ?: KusReadNetworkPostBody::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // The extra int and marker arguments belong to Kotlin's default-argument
                // constructor. Because bit 0 is still set, it ignores the false passed in and uses
                // true.
                return localConstructor.newInstance(read, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusReadNetworkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("read")
        booleanAdapter.toJson(writer, value_.read)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("KusReadNetworkPostBody").append(')')
        }
    }
}
