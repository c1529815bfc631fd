/*
 * Reads and writes DtoUserMessage as a JSON object with six keys. message, title and guid are
 * required, and no key may carry JSON null, while frequency, promptUpdate and type may be left
 * out. fromJson tracks those three optional keys in bits 0, 4 and 5 of mask0. If any of them is
 * missing, it builds the object through a cached reflective constructor that fills in the defaults
 * declared on DtoUserMessage.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.DtoMessageFrequency
import com.prirotec.android.api.services.enums.DtoMessageType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoUserMessageJsonAdapter(moshi: Moshi) : JsonAdapter<DtoUserMessage>() {
    /**
     * Indices 0 to 5 follow this order. The optional keys clear the bit that matches their index,
     * which is why bits 1 to 3 are never touched.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "frequency",
        "message",
        "title",
        "guid",
        "promptUpdate",
        "type",
    )

    private val dtoMessageFrequencyAdapter: JsonAdapter<DtoMessageFrequency> =
        moshi.adapter(DtoMessageFrequency::class.java, emptySet(), "frequency")

    /**
     * A non-null String adapter shared by message, title and guid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message",
    )

    /**
     * Uses the primitive boolean type, matching the non-null promptUpdate property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "promptUpdate")

    private val dtoMessageTypeAdapter: JsonAdapter<DtoMessageType> =
        moshi.adapter(DtoMessageType::class.java, emptySet(), "type")

    /**
     * Volatile so that a constructor found on one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<DtoUserMessage>? = null

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("DtoUserMessage").append(')')
        }

    override fun fromJson(reader: JsonReader): DtoUserMessage {
        // Starts as false, not null, because the reflective path passes it to a primitive boolean
        // parameter, and newInstance throws on a null argument there. When bit 4 stays set, the
        // default replaces it.
        var promptUpdate: Boolean? = false
        var frequency: DtoMessageFrequency? = null
        var message: String? = null
        var title: String? = null
        var guid: String? = null
        var type: DtoMessageType? = null
        // -1 has all bits set; only frequency, promptUpdate and type clear theirs.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    frequency =
                        this.dtoMessageFrequencyAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull(
                            "frequency",
                            "frequency",
                            reader,
                        )
                    // 1.inv() clears bit 0, the frequency bit.
                    mask0 = mask0 and (1.inv())
                }

                // Required keys clear no bit; whether they were present is checked after the loop
                // through the null checks.
                1 -> message =
                    this.stringAdapter.fromJson(
                        reader,
                    ) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader,
                    )

                2 -> title =
                    this.stringAdapter.fromJson(
                        reader,
                    ) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader,
                    )

                3 -> guid =
                    this.stringAdapter.fromJson(
                        reader,
                    ) ?: throw Util.unexpectedNull(
                        "guid",
                        "guid",
                        reader,
                    )

                4 -> {
                    promptUpdate =
                        this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "promptUpdate",
                            "promptUpdate",
                            reader,
                        )
                    mask0 = mask0 and (1 shl(4)).inv()
                }

                5 -> {
                    type =
                        this.dtoMessageTypeAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                    mask0 = mask0 and (1 shl(5)).inv()
                }

            }
        }
        reader.endObject()
        // 0xFFFFFFCE is -1 with bits 0, 4 and 5 cleared. Example:
        // {"message":"m","title":"t","guid":"g"} leaves mask0 at -1, so the reflective branch runs
        // and frequency, promptUpdate and type become Once, false and Default.
        return if (mask0 == 0xFFFFFFCE.toInt()) {
            // frequency and type are non-null here because their bits are cleared only after a
            // non-null read. A missing required key throws missingProperty.
            DtoUserMessage(
                frequency = frequency as DtoMessageFrequency,
                message = message ?: throw Util.missingProperty("message", "message", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
                promptUpdate = promptUpdate!!,
                type = type as DtoMessageType,
            )
        } else {
            // The parameter types follow the property order, with java.lang.Boolean.TYPE for the
            // primitive promptUpdate, followed by the int mask and the marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoUserMessage> =
                this.constructorRef ?: DtoUserMessage::class.java.getDeclaredConstructor(
                    DtoMessageFrequency::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Boolean.TYPE,
                    DtoMessageType::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required values are checked here as well, so a missing message, title or guid fails
            // on both paths. frequency and type may be null here and get their defaults because
            // their bits are set.
            localConstructor.newInstance(
                frequency,
                message ?: throw Util.missingProperty("message", "message", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                guid ?: throw Util.missingProperty("guid", "guid", reader),
                promptUpdate,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoUserMessage?) {
        // Throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // All six keys are written in options order, and the enums go through the adapters that
        // the Moshi instance supplied for their types.
        writer.beginObject()
        writer.name("frequency")
        this.dtoMessageFrequencyAdapter.toJson(writer, value.frequency)
        writer.name("message")
        this.stringAdapter.toJson(writer, value.message)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("guid")
        this.stringAdapter.toJson(writer, value.guid)
        writer.name("promptUpdate")
        this.booleanAdapter.toJson(writer, value.promptUpdate)
        writer.name("type")
        this.dtoMessageTypeAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
