/*
 * Converts KusChatMessageNetworkPostBody to and from JSON with Moshi, using one delegate adapter
 * per field type. fromJson gathers the six keys into local variables and records, in an int mask,
 * whether lastDeflection and attachments appeared; these are the two parameters with defaults.
 * With both present it calls the constructor directly. Otherwise it uses a cached reflective
 * constructor that applies defaults for the set bits. toJson writes the six keys in the same fixed
 * order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusChatMessageNetworkPostBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatMessageNetworkPostBody>() {
    /**
     * selectName returns a key's index in this list, which must match branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("session",
            "body", "payload", "lastDeflection", "attachments", "initialMessages")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "session")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "body")

    private val nullableKusKbLastDeflectionDataAdapter: JsonAdapter<KusKbLastDeflectionData?> =
            moshi.adapter(KusKbLastDeflectionData::class.java, emptySet(), "lastDeflection")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "attachments")

    private val nullableListOfKusInitialAgentMessageAdapter: JsonAdapter<List<KusInitialAgentMessage>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, KusInitialAgentMessage::class.java), emptySet(), "initialMessages")

    /**
     * Set on the first read that lacks lastDeflection or attachments, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<KusChatMessageNetworkPostBody>? = null

    override fun fromJson(reader: JsonReader): KusChatMessageNetworkPostBody {
        var session: String? = null
        var body: String? = null
        var payload: String? = null
        var lastDeflection: KusKbLastDeflectionData? = null
        var attachments: List<String>? = null
        // Bits 3 (lastDeflection) and 4 (attachments) are cleared when those keys are read; the
        // other bits stay set, but the defaults-aware constructor only checks bits of parameters
        // that declare defaults.
        var mask0 = -1
        var initialMessages: List<KusInitialAgentMessage>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for session throws here; a session key that never appears is
                // caught after the loop instead.
                0 -> session = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session", "session", reader)
                1 -> body = nullableStringAdapter.fromJson(reader)
                2 -> payload = nullableStringAdapter.fromJson(reader)
                3 -> {
                    lastDeflection = nullableKusKbLastDeflectionDataAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    attachments = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }
                // initialMessages has no default, so an absent key just leaves it null and needs
                // no mask bit.
                5 -> initialMessages = nullableListOfKusInitialAgentMessageAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -25 is -1 with bits 3 and 4 cleared (8+16), meaning both defaulted keys were read. For
        // example, a body sent without attachments leaves mask0 at -9 and takes the reflective
        // path, so attachments gets its default of null.
        if (mask0 == -25) {
            return KusChatMessageNetworkPostBody(
                    session = session ?: throw Util.missingProperty("session",
                            "session", reader),
                    body = body,
                    payload = payload,
                    lastDeflection = lastDeflection,
                    attachments = attachments,
                    initialMessages = initialMessages,
            )
        } else {
            // The types must follow the data class parameter order exactly, then the Int mask and
            // the marker type.
            val localConstructor = this.constructorRef
                    ?: KusChatMessageNetworkPostBody::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, KusKbLastDeflectionData::class.java,
                            MutableList::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // session is checked again because this path is also taken when session is absent; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                    session ?: throw Util.missingProperty("session", "session", reader),
                    body,
                    payload,
                    lastDeflection,
                    attachments,
                    initialMessages,
                    mask0,
                    null
            )
        }
    }

    /**
     * Every key is written, including nullable ones, and the writer's own setting decides whether
     * null values appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: KusChatMessageNetworkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session")
        stringAdapter.toJson(writer, value_.session)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("payload")
        nullableStringAdapter.toJson(writer, value_.payload)
        writer.name("lastDeflection")
        nullableKusKbLastDeflectionDataAdapter.toJson(writer, value_.lastDeflection)
        writer.name("attachments")
        nullableListOfStringAdapter.toJson(writer, value_.attachments)
        writer.name("initialMessages")
        nullableListOfKusInitialAgentMessageAdapter.toJson(writer, value_.initialMessages)
        writer.endObject()
    }

    /**
     * Text used only for debugging output; 51 is exactly its length.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(KusChatMessageNetworkPostBody)")
    }
}
