package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes KusSessionStats with fixed key names; keys not listed in options are skipped.
 */
public class KusSessionStatsJsonAdapter(moshi: Moshi) : JsonAdapter<KusSessionStats>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rawJson",
            "totalUnreadCount", "sessionsWithUnreads")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "rawJson")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalUnreadCount")

    private val nullableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    Int::class.javaObjectType), emptySet(), "sessionsWithUnreads")

    /**
     * Cached on first use of the defaults path so the reflective lookup runs once; a racing thread
     * may look it up twice, which is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<KusSessionStats>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("KusSessionStats").append(')')
    }

    override fun fromJson(reader: JsonReader): KusSessionStats {
        var id: String? = null
        var rawJson: String? = null
        var totalUnreadCount: Int? = null
        var sessionsWithUnreads: Map<String, Int>? = null

        // Each bit set to 1 marks a defaulted parameter still missing: bit 0 for id, bit 1 for
        // rawJson. Both start set because -1 is all ones.
        var mask_0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    // Clearing bit 0 records that id was present, so its default must not be
                    // applied.
                    mask_0 = mask_0 and (1.inv())
                }
                1 -> {
                    rawJson = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears bit 1, so rawJson stays null rather than
                    // taking its default.
                    mask_0 = mask_0 and (2.inv())
                }
                // These fields have no default, so they need no mask bit; an absent key leaves
                // them null.
                2 -> totalUnreadCount = nullableIntAdapter.fromJson(reader)
                3 -> sessionsWithUnreads = nullableMapOfStringIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // -4 means bits 0 and 1 are both clear, i.e. id and rawJson were both present, so the
        // primary constructor can be called directly. Example: only id present gives -1 and not 1
        // = -2, which takes the reflective path.
        return if (mask_0 == -4) {
            KusSessionStats(
                id = id ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
                rawJson = rawJson,
                totalUnreadCount = totalUnreadCount,
                sessionsWithUnreads = sessionsWithUnreads
            )
        } else {
            // The synthetic defaults constructor takes the mask and a marker; it fills in "" and
            // null for parameters whose bit is still set.
            val localConstructor: Constructor<KusSessionStats> = this.constructorRef ?:
                    KusSessionStats::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                id,
                rawJson,
                totalUnreadCount,
                sessionsWithUnreads,
                mask_0,
                null
            )
        }
    }

    /**
     * Always writes all four keys, including nulls as the writer's null handling allows.
     */
    override fun toJson(writer: JsonWriter, value_: KusSessionStats?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("rawJson")
        nullableStringAdapter.toJson(writer, value_.rawJson)
        writer.name("totalUnreadCount")
        nullableIntAdapter.toJson(writer, value_.totalUnreadCount)
        writer.name("sessionsWithUnreads")
        nullableMapOfStringIntAdapter.toJson(writer, value_.sessionsWithUnreads)
        writer.endObject()
    }
}
