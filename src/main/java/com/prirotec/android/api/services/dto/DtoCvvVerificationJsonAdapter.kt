/*
 * Reads and writes DtoCvvVerification as JSON for Moshi. fromJson reads only "isRequired" through
 * a Boolean adapter, skips other keys, and tracks in a one-bit mask whether the key was seen. If
 * it was, the primary constructor is called; otherwise a cached reflective lookup of the defaults
 * constructor lets the declared default of false apply. toJson writes the single key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoCvvVerificationJsonAdapter(moshi: Moshi) : JsonAdapter<DtoCvvVerification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isRequired")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!,
            emptySet(), "isRequired")

    @Volatile
    private var constructorRef: Constructor<DtoCvvVerification>? = null

    override fun fromJson(reader: JsonReader): DtoCvvVerification {
        var result = -1
        reader.beginObject()
        // This is a placeholder only; when the key is missing, this value is ignored in favour of
        // the declared default.
        var isRequired: Boolean? = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isRequired = booleanAdapter.fromJson(reader)
                    // A JSON null for this non-null Boolean raises an error instead of falling
                    // back to the default.
                    if (isRequired == null) {
                        throw Util.unexpectedNull("isRequired", "isRequired",
                                reader)
                    }
                    result = result and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, so the key was present; for example, {} leaves result at
        // -1, takes the reflective path and gives isRequired = false.
        return if (result == -2) {
            DtoCvvVerification(
                isRequired!!
            )
        } else {
            val localConstructor: Constructor<DtoCvvVerification>? = this.constructorRef
            val constructor: Constructor<DtoCvvVerification> = if (localConstructor == null) {
                // The Boolean parameter comes first, then the int mask, then the marker type that
                // singles out the synthetic constructor.
                val constructorTypes: Array<Class<*>> = arrayOf<Class<*>>(
                    Boolean::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
                DtoCvvVerification::class.java.getDeclaredConstructor(*constructorTypes)
                    .also { this.constructorRef = it }
            }
            else localConstructor
            val parameters: Array<Any?> = arrayOf<Any?>(
                isRequired,
                result,
                null
            )
                    constructor.newInstance(*parameters)
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoCvvVerification?) {
        // Writing null is refused; callers that need nulls must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isRequired")
        booleanAdapter.toJson(writer, value.isRequired)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("DtoCvvVerification").append(')') }
}
