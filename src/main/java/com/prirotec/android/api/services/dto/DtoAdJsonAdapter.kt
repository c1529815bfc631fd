/*
 * Reads and writes DtoAd as JSON through Moshi: seven keys map to six nullable strings and one
 * int, handled by two delegate adapters built once from the given Moshi. fromJson records in a
 * bitmask which keys appeared. If all seven appeared it calls the plain constructor; otherwise it
 * passes the mask to DtoAd's default-arguments constructor, found by reflection on first need and
 * kept in constructorRef. toJson writes the same keys in the same order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAdJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAd>() {
    /**
     * Key order fixes the indices selectName returns, 0 for id through 6 for videoUrl, and the
     * when branches and mask bits follow those indices.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "position", "action", "actionKey", "altTitle", "imageUrl", "videoUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "position")

    /**
     * Volatile so that a constructor stored by one thread is visible to others; concurrent first
     * misses may each look it up and store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<DtoAd>? = null

    override fun fromJson(reader: JsonReader): DtoAd {
        var id: String? = null
        var position: Int = 0
        var action: String? = null
        var actionKey: String? = null
        var altTitle: String? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
        // Each cleared bit marks a property present in the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // A JSON null for position is reported through Util.unexpectedNull with its
                    // property and JSON names, rather than becoming 0.
                    position = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("position", "position", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    actionKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    altTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has the low seven bits cleared, meaning every key was present. For example,
        // JSON lacking videoUrl leaves bit 6 set, giving 0xffffffc0, so the else branch runs.
        return if (mask0 == 0xffffff80.toInt()) {
            DtoAd(
                id,
                position,
                action,
                actionKey,
                altTitle,
                imageUrl,
                videoUrl
            )
        } else {
            // The parameter types are the seven properties, then the int mask and a marker slot.
            val localConstructor: Constructor<DtoAd> = this.constructorRef ?: DtoAd::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with DtoAd's declared
            // defaults; the trailing null fills the marker slot.
            localConstructor.newInstance(
                id,
                position,
                action,
                actionKey,
                altTitle,
                imageUrl,
                videoUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoAd?) {
        if (value_ == null) {
            // Null top-level values are rejected, so callers that need null must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("position")
        intAdapter.toJson(writer, value_.position)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value_.action)
        writer.name("actionKey")
        nullableStringAdapter.toJson(writer, value_.actionKey)
        writer.name("altTitle")
        nullableStringAdapter.toJson(writer, value_.altTitle)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("videoUrl")
        nullableStringAdapter.toJson(writer, value_.videoUrl)
        writer.endObject()
    }

    /**
     * Capacity 27 is the exact output length: 21 for "GeneratedJsonAdapter(", 5 for "DtoAd" and 1
     * for ")".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("DtoAd").append(')')
    }
}
