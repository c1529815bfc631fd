/*
 * Converts DialogEvent objects to and from JSON objects with Moshi. The options table maps each
 * JSON key to an index, and fromJson reads each value through its type's adapter into a local. For
 * each defaulted parameter it sees, fromJson also clears one bit of mask0. It then builds the
 * event with the plain constructor, or, when some defaulted key was absent, with the defaults
 * constructor, which is found once by reflection and cached in constructorRef. toJson writes the
 * six properties back under the same keys, storing errorDescription as "error_desc".
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.DialogType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ClassNaming")
class DialogEventJsonAdapter(moshi: Moshi) : JsonAdapter<DialogEvent>() {
    /**
     * The position of each key is the index selectName returns in fromJson, so reordering this
     * list without changing the when branches would send values to the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subsection", "title", "message",
            "error_desc", "type", "section")

    private val dialogTypeAdapter: JsonAdapter<DialogType> =
            moshi.adapter(DialogType::class.java, emptySet(), "subsection")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    private val trackerTypeAdapter: JsonAdapter<TrackerType> =
            moshi.adapter(TrackerType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "section")

    @Volatile
    private var constructorRef: Constructor<DialogEvent>? = null

    public override fun fromJson(reader: JsonReader): DialogEvent {
        var subsection: DialogType? = null
        var title: String? = null
        var message: String? = null
        var errorDescription: String? = null
        var type: TrackerType? = null
        var section: String? = null
        // Each cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // subsection has no bit in mask0: an explicit JSON null throws here with the
                // reader's path, while a missing key is only reported after endObject through
                // missingProperty.
                0 -> subsection = dialogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsection", "subsection", reader)
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // title, message and errorDescription are nullable but still clear their bit,
                    // so an explicit JSON null is passed on as null rather than replaced by the
                    // parameter's default.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    errorDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    type = trackerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    section = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section", "section", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc1 is -1 with bits 1 to 5 cleared, meaning all five defaulted keys (title
        // through section) appeared. Example: JSON without "message" leaves bit 2 set, mask0 is
        // 0xffffffc5, and the else branch runs.
        if (mask0 == 0xffffffc1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return DialogEvent(
                subsection = subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                title = title,
                message = message,
                errorDescription = errorDescription,
                type = type as TrackerType,
                section = section as String
            )
        } else {
            // Let the synthetic defaults constructor fill in the missing parameters.
            val localConstructor: Constructor<DialogEvent> = this.constructorRef
                    ?: DialogEvent::class.java.getDeclaredConstructor(DialogType::class.java, String::class.java,
                            String::class.java, String::class.java, TrackerType::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor takes the six values, then mask0 and a null marker; for
            // each set bit it ignores the value passed, so a null type or section from an absent
            // key is replaced by its default instead of reaching the non-null property.
            return localConstructor.newInstance(
                subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                title,
                message,
                errorDescription,
                type,
                section,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null value is rejected before anything is written; whether null title, message or
     * error_desc values show up in the output depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: DialogEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("subsection")
        dialogTypeAdapter.toJson(writer, value_.subsection)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error_desc")
        nullableStringAdapter.toJson(writer, value_.errorDescription)
        writer.name("type")
        trackerTypeAdapter.toJson(writer, value_.type)
        writer.name("section")
        stringAdapter.toJson(writer, value_.section)
        writer.endObject()
    }

    /**
     * The capacity 33 equals the length of the label built here, so the builder never has to grow.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DialogEvent").append(')') }
}
