/*
 * Converts between JSON objects and KusConversationCsat for Moshi. fromJson reads id, status and
 * submittedAt through delegate adapters and keeps a mask bit only for submittedAt, the one
 * property with a default. That mask picks either the plain constructor or a cached reflective
 * default-argument constructor. toJson writes all three names in a fixed order.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusConversationCsatJsonAdapter(moshi: Moshi) : JsonAdapter<KusConversationCsat>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "submittedAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableKusCsatStatusAdapter: JsonAdapter<KusCsatStatus?> = moshi.adapter(KusCsatStatus::class.java, emptySet(), "status")

    /**
     * The delegate is requested with the KusOptionalDate qualifier, so Moshi resolves whatever
     * adapter is registered for that annotation on Long values.
     */
    private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, setOf(
        KusOptionalDate()), "submittedAt")

    @Volatile
    private var constructorRef: Constructor<KusConversationCsat>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("KusConversationCsat").append(')')
    }

    override fun fromJson(reader: JsonReader): KusConversationCsat {
        var id: String? = null
        var status: KusCsatStatus? = null
        var submittedAt: Long? = null
        // Only bit 2 is used; it stays set when submittedAt is absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and status have no defaults and no mask bit, so a missing id or status leaves
                // null rather than raising an error.
                0 -> {
                    // id
                    id = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // status
                    status = nullableKusCsatStatusAdapter.fromJson(reader)
                }
                2 -> {
                    // submittedAt
                    submittedAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 4 cleared is -5. An explicit "submittedAt": null therefore yields null,
        // while an absent key goes through the synthetic constructor and yields the default 0.
        if (mask0 == -5) {
            return KusConversationCsat(
                id = id,
                status = status,
                submittedAt = submittedAt
            )
        } else {
            // This parameter list must match the primary constructor's types, followed by the Int
            // mask and DefaultConstructorMarker, or the lookup fails.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<KusConversationCsat> = this.constructorRef ?:
                KusConversationCsat::class.java.getDeclaredConstructor(String::class.java, KusCsatStatus::class.java, Long::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
                    this.constructorRef = it
                }
            return localConstructor.newInstance(
                /* id = */ id,
                /* status = */ status,
                /* submittedAt = */ submittedAt,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusConversationCsat?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("status")
        nullableKusCsatStatusAdapter.toJson(writer, value_.status)
        writer.name("submittedAt")
        nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.submittedAt)
        writer.endObject()
    }
}
