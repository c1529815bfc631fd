/*
 * Converts KusMessageAction to and from a JSON object with the keys displayText, value and
 * valueType. Reading keeps each decoded field in a local and uses a bitmask to record whether
 * valueType arrived. The mask then picks either the plain constructor or a defaults-aware
 * constructor that is found by reflection and cached. Writing emits the three keys in a fixed
 * order, using the same adapters.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class KusMessageActionJsonAdapter(moshi: Moshi) : JsonAdapter<KusMessageAction>() {

    /**
     * The index order drives the when branches below: 0 is displayText, 1 is value and 2 is
     * valueType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayText", "value",
        "valueType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "displayText")

    private val kusActionValueTypeAdapter: JsonAdapter<KusActionValueType> =
        moshi.adapter(KusActionValueType::class.java, emptySet(), "valueType")

    /**
     * Caches the defaults-aware constructor. Concurrent first reads may each look it up, and the
     * last store wins.
     */
    @Volatile
    private var constructorRef: Constructor<KusMessageAction>? = null

    override fun fromJson(reader: JsonReader): KusMessageAction {
        var displayText: String? = null
        var value_: String? = null
        var valueType: KusActionValueType? = null
        // The mask starts with all bits set. Only bit 2 (valueType) is ever cleared, so afterwards
        // it is either -1 (absent) or -5 (present).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra fields
                    // never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required string fails at once. A repeated key simply
                    // overwrites the earlier value.
                    displayText = stringAdapter.fromJson(reader)
                    if (displayText == null) {
                        throw Util.unexpectedNull("displayText", "displayText", reader)
                    }
                }
                1 -> {
                    value_ = stringAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                }
                2 -> {
                    valueType = kusActionValueTypeAdapter.fromJson(reader)
                    if (valueType == null) {
                        throw Util.unexpectedNull("valueType", "valueType", reader)
                    }
                    // -1 and ~4 gives -5, which marks valueType as supplied.
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // valueType was present, but displayText and value clear no mask bit, so each still needs
        // its own presence check.
        if (mask0 == -5) {
            if (displayText == null) {
                throw Util.missingProperty("displayText", "displayText", reader)
            }

            if (value_ == null) {
                throw Util.missingProperty("value__", "value", reader)
            }
            return KusMessageAction(displayText, value_, valueType ?: throw NullPointerException("null cannot be cast to non-null type com.dranebex.core.models.chat.KusActionValueType"))
        } else {
            // valueType is absent, so bit 2 stays set and tells the mask-taking constructor to use
            // the class's default for it; the null passed in its slot is ignored.
            val localConstructor: Constructor<KusMessageAction> = this.constructorRef ?:
                    KusMessageAction::class.java.getDeclaredConstructor(String::class.java, String::class.java, KusActionValueType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(
                displayText ?: throw Util.missingProperty("displayText", "displayText", reader),
                value_ ?: throw Util.missingProperty("value__", "value", reader),
                valueType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusMessageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayText")
        stringAdapter.toJson(writer, value_.displayText)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("valueType")
        kusActionValueTypeAdapter.toJson(writer, value_.valueType)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("KusMessageAction").append(')')
    }
}
