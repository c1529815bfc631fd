/*
 * Reads and writes KusReadReceipt as a JSON object holding the string key eventType. When the key
 * is missing, a bit left set in a mask sends construction through Kotlin's default-argument
 * constructor, which supplies the class default. That constructor is found by reflection the first
 * time it is needed and then cached.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusReadReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<KusReadReceipt>() {

    private val options: JsonReader.Options = JsonReader.Options.of("eventType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "eventType")

    /**
     * Shared cache for the reflective constructor, volatile so that a value stored by one thread
     * is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<KusReadReceipt>? = null

    override fun fromJson(reader: JsonReader): KusReadReceipt {
        var eventType: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected here rather than treated as absent, so it never
                    // reaches the default.
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType", "eventType", reader)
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
            // With the key present, -1 with bit 0 cleared equals 0xFFFFFFFE, and the value goes
            // straight to the normal constructor.
            0xFFFFFFFE.toInt() -> return KusReadReceipt(eventType = eventType!!)
            else -> {
                // A property was absent: use the defaults constructor so its default value applies
                val localConstructor = constructorRef ?: KusReadReceipt::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // Here eventType is still null and bit 0 is still set, so the class default
                // replaces it.
                return localConstructor.newInstance(eventType, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusReadReceipt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventType")
        stringAdapter.toJson(writer, value_.eventType)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("KusReadReceipt").append(')')
        }
    }
}
