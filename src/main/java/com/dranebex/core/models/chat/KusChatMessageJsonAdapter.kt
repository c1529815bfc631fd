/*
 * Converts KusChatMessage objects to and from JSON objects with Moshi, pairing each of twelve JSON
 * keys with a delegate adapter that is fetched once from the Moshi instance when this adapter is
 * built. Reading fills one local variable per key and tracks, in an int bitmask, which parameters
 * that have defaults were actually seen. If all of them were seen, it calls the constructor with
 * named arguments. Otherwise it looks up the defaults-aware constructor by reflection and lets the
 * mask choose which parameters take their declared defaults. Writing emits the same twelve keys in
 * a fixed order, and the only mutable state is the cached reflective constructor.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusDate
import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved from moshi in the field initialisers, so building this
 * adapter fails at once if Moshi has no adapter for one of the field types.
 */
class KusChatMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatMessage>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches 0 to 11 in fromJson; any key not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "trackingId", "body", "direction", "directionType", "createdAt", "truncated",
            "importedAt", "attachmentIds", "rawJson", "template", "lang")

    /**
     * The last argument only names the property in Moshi's error messages; this non-null String
     * adapter is used for id alone, while nullableStringAdapter serves trackingId, body,
     * directionType and lang.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "trackingId")

    private val kusChatMessageDirectionAdapter: JsonAdapter<KusChatMessageDirection> =
            moshi.adapter(KusChatMessageDirection::class.java, emptySet(), "direction")

    /**
     * Looked up with the KusDate qualifier, so Moshi returns the adapter registered for Long
     * annotated with KusDate rather than the plain Long adapter; createdAt is both read and
     * written through it.
     */
    private val longAtKusDateAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            setOf(KusDate()), "createdAt")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "truncated")

    /**
     * Uses the KusOptionalDate qualifier on the boxed Long type, so importedAt may be null.
     */
    private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, setOf(KusOptionalDate()), "importedAt")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "attachmentIds")

    /**
     * Typed as Any, so rawJson comes back as Moshi's generic values: maps, lists, strings,
     * numbers, booleans or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
            moshi.adapter(Any::class.java, emptySet(), "rawJson")

    private val nullableKusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate?> =
            moshi.adapter(KusMessageTemplate::class.java, emptySet(), "template")

    @Volatile
    private var constructorRef: Constructor<KusChatMessage>? = null

    override fun fromJson(reader: JsonReader): KusChatMessage {
        var id: String? = null
        var trackingId: String? = null
        var body: String? = null
        var direction: KusChatMessageDirection? = null
        var directionType: String? = null
        // Starts at 0L instead of null so the value is never null when passed on; the all-present
        // branch is only reached after createdAt was read, and on the other path bit 5 stays set,
        // so the placeholder is replaced by the default.
        var createdAt: Long? = 0L
        var truncated: Boolean? = null
        var importedAt: Long? = null
        var attachmentIds: List<String>? = null
        var rawJson: Any? = null
        var template: KusMessageTemplate? = null
        var lang: String? = null
        // All bits start set, and each bit matches a constructor parameter position; reading a
        // defaulted key clears its bit (id 0, trackingId 1, createdAt 5, truncated 6, importedAt
        // 7, attachmentIds 12, rawJson 14). body, direction, directionType, template and lang have
        // no bit here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id, direction or createdAt throws through
                    // Util.unexpectedNull instead of storing null; a repeated key simply
                    // overwrites the earlier value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id", "id", reader)
                    // -2 is all ones except bit 0, so this marks parameter 0 (id) as supplied.
                    mask0 = mask0 and -2
                }
                1 -> {
                    trackingId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> body = nullableStringAdapter.fromJson(reader)
                3 -> direction = kusChatMessageDirectionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("direction", "direction", reader)
                4 -> directionType = nullableStringAdapter.fromJson(reader)
                5 -> {
                    createdAt = longAtKusDateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    truncated = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    importedAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    attachmentIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and -4097
                }
                9 -> {
                    rawJson = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and -16385
                }
                10 -> template = nullableKusMessageTemplateAdapter.fromJson(reader)
                11 -> lang = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key and its whole value are consumed and ignored, leaving the
                    // reader at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -20708 is -1 minus (1+2+32+64+128+4096+16384), so it means all seven tracked bits were
        // cleared and the plain constructor suffices; `id as String` holds because bit 0 is only
        // cleared after a non-null read.
        if (mask0 == -20708) {
            return KusChatMessage(
                    id = id as String,
                    trackingId = trackingId,
                    body = body,
                    direction = direction ?: throw Util.missingProperty("direction",
                            "direction", reader),
                    directionType = directionType,
                    createdAt = createdAt!!,
                    truncated = truncated,
                    importedAt = importedAt,
                    attachmentIds = attachmentIds,
                    rawJson = rawJson,
                    template = template,
                    lang = lang
            )
        } else {
            // The parameter types must match KusChatMessage's full declared parameter list in
            // order, followed by the Int mask and the marker type, or getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor = this.constructorRef
                    ?: KusChatMessage::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, KusChatMessageDirection::class.java,
                            String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaObjectType,
                            Long::class.javaObjectType, String::class.java, String::class.java, KusUser::class.java,
                            String::class.java, MutableList::class.java, MutableList::class.java, Any::class.java,
                            Long::class.javaObjectType,
                            KusMessageTemplate::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow constructor order; the null slots (8 to 11, 13, 15) have no JSON
            // key and keep their bits set, so they take defaults. For example, if only createdAt
            // is missing, mask0 is -20708 + 32 = -20676, and bit 5 makes the constructor use
            // createdAt's default instead of 0L.
            return localConstructor.newInstance(
                    id,
                    trackingId,
                    body,
                    direction ?: throw Util.missingProperty("direction", "direction", reader),
                    directionType,
                    createdAt,
                    truncated,
                    importedAt,
                    null,
                    null,
                    null,
                    null,
                    attachmentIds,
                    null,
                    rawJson,
                    null,
                    template,
                    lang,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all twelve keys in the order of options; constructor parameters without a key are not
     * written, so a later read gives them their defaults.
     */
    override fun toJson(writer: JsonWriter, value_: KusChatMessage?) {
        // A null message is rejected; callers that want null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("trackingId")
        nullableStringAdapter.toJson(writer, value_.trackingId)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("direction")
        kusChatMessageDirectionAdapter.toJson(writer, value_.direction)
        writer.name("directionType")
        nullableStringAdapter.toJson(writer, value_.directionType)
        writer.name("createdAt")
        longAtKusDateAdapter.toJson(writer, value_.createdAt)
        writer.name("truncated")
        nullableBooleanAdapter.toJson(writer, value_.truncated)
        writer.name("importedAt")
        nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.importedAt)
        writer.name("attachmentIds")
        nullableListOfStringAdapter.toJson(writer, value_.attachmentIds)
        writer.name("rawJson")
        nullableAnyAdapter.toJson(writer, value_.rawJson)
        writer.name("template")
        nullableKusMessageTemplateAdapter.toJson(writer, value_.template)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)
        writer.endObject()
    }

    /**
     * Text used only for debugging output; 36 is exactly its length, so the builder never grows.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(KusChatMessage)")
    }
}
