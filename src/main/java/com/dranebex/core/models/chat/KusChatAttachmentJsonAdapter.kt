/*
 * Converts KusChatAttachment objects to and from JSON objects with Moshi, mapping seven keys to
 * constructor arguments. fromJson reads the keys once, keeps each decoded value in a local, and
 * records in a bit mask whether id and rawJson appeared. The mask then chooses between a direct
 * constructor call and a cached reflective call to Kotlin's default-argument constructor. toJson
 * writes all seven keys in a fixed order through the same delegate adapters.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusChatAttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatAttachment>() {

    /**
     * The order of these keys sets the indexes that selectName returns, so the when branches in
     * fromJson must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "rawJson",
        "name",
        "createdAt",
        "updatedAt",
        "contentType",
        "contentLength"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "rawJson"
    )

    /**
     * This adapter is resolved with the KusDate qualifier, so createdAt and updatedAt go through
     * whatever adapter is registered for that annotation, not the plain long adapter below.
     */
    private val longAtKusDateAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, setOf(KusDate()), "createdAt"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "contentLength"
    )

    @Volatile
    private var constructorRef: Constructor<KusChatAttachment>? = null

    override fun toString(): String = "GeneratedJsonAdapter(KusChatAttachment)"

    override fun fromJson(reader: JsonReader): KusChatAttachment {
        var id: String? = null
        var contentLength: Long? = null
        var name: String? = null
        var updatedAt: Long? = null
        var rawJson: String? = null
        var contentType: String? = null
        var createdAt: Long? = null

        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key, whose name
            // and value are then skipped. A repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null property throws here at once, while an
                    // absent key is caught only after the loop.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    rawJson = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> createdAt = longAtKusDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                4 -> updatedAt = longAtKusDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                5 -> contentType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentType", "contentType", reader)
                6 -> contentLength = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentLength", "contentLength", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both id and rawJson
        // were present and no default is needed. If only id came, mask is -2, and the reflective
        // path below lets rawJson take its default.
        if (mask == -4) {
            return KusChatAttachment(
                id as String,
                rawJson,
                name ?: throw Util.missingProperty("name", "name", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
                contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
                contentLength ?: throw Util.missingProperty("contentLength", "contentLength", reader)
            )
        }

        // Kotlin's synthetic default constructor takes every parameter, then the int mask, then a
        // marker. A set mask bit makes it ignore the value passed and use that parameter's default
        // instead.
        val localConstructor = constructorRef
            ?: KusChatAttachment::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // The eighth argument is passed as null with its mask bit still set, because only bits 0
        // and 1 are ever cleared, so it always takes its default. A missing id likewise passes
        // null with bit 0 set.
        return localConstructor.newInstance(
            id,
            rawJson,
            name ?: throw Util.missingProperty("name", "name", reader),
            createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
            contentLength ?: throw Util.missingProperty("contentLength", "contentLength", reader),
            null,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusChatAttachment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("rawJson")
        // A null rawJson goes to the writer as JSON null, and the writer may drop that pair unless
        // serializeNulls is on.
        nullableStringAdapter.toJson(writer, value_.rawJson)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("createdAt")
        longAtKusDateAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        longAtKusDateAdapter.toJson(writer, value_.updatedAt)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("contentLength")
        longAdapter.toJson(writer, value_.contentLength)
        writer.endObject()
    }
}
