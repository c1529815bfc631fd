/*
 * Reads and writes DtoSubOrderDeal as a JSON object with one optional key, categoryCodes, a
 * nullable list of strings. While reading, a bit mask records whether the key was seen, and that
 * mask chooses which constructor builds the result. Writing always emits the key, and writes null
 * when the list is null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DtoSubOrderDealJsonAdapter(moshi: Moshi) : JsonAdapter<DtoSubOrderDeal>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("categoryCodes")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(),
        "categoryCodes"
    )

    @Volatile
    private var constructorRef: Constructor<DtoSubOrderDeal>? = null

    override fun fromJson(reader: JsonReader): DtoSubOrderDeal {
        // Starts with every bit set. Bit 0 stands for categoryCodes and is cleared when the key
        // appears, so a seen key leaves -2.
        var mask0 = -1
        var categoryCodes: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mask0 = mask0 and 0x1.inv()
                    categoryCodes = nullableListOfStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key was seen, the plain constructor gets the decoded value, which may be null. If
        // the key was absent, the mask stays -1 and goes to the constructor taking (List, int
        // mask, marker), which uses the declared default for each set bit. That constructor is
        // looked up once and cached in constructorRef; concurrent first calls may each look it up.
        return if (mask0 == -2) {
            DtoSubOrderDeal(
                categoryCodes = categoryCodes
            )
        } else {
            val localConstructor: Constructor<DtoSubOrderDeal> = this.constructorRef ?:
            DtoSubOrderDeal::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                categoryCodes,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoSubOrderDeal?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryCodes")
        nullableListOfStringAdapter.toJson(writer, value.categoryCodes)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DtoSubOrderDeal").append(')')
    }
}
