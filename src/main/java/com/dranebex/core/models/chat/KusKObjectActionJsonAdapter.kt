/*
 * Reads and writes KusKObjectAction as JSON with Moshi. fromJson matches each name against the
 * options table and hands the value to a non-null or a nullable String adapter. It then builds the
 * object directly when valueType was present. Otherwise it uses the Kotlin default-arguments
 * constructor, found by reflection and cached in constructorRef, and a bit mask marks valueType so
 * it takes its default. toJson writes all five properties in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusKObjectActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusKObjectAction>() {
    /**
     * The order of these names sets the indexes 0–4 used by the when branches in fromJson.
     * selectName returns -1 for any name not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "titleText", "detailsText", "imageUrl",
        "value", "valueType"
    )

    /**
     * Used for titleText, value and valueType; a JSON null from it becomes an unexpectedNull
     * error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "titleText"
    )

    /**
     * Shared by detailsText and imageUrl, so an explicit JSON null is accepted for both.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "detailsText"
    )

    /**
     * Caches the reflective constructor lookup; if two first calls race, each may look it up, and
     * whichever result is stored works the same.
     */
    @Volatile
    private var constructorRef: Constructor<KusKObjectAction>? = null

    /**
     * A required field that is present but null fails at once, while a required field that is
     * absent fails only after the whole object is read. A repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader): KusKObjectAction {
        var titleText: String? = null
        var detailsText: String? = null
        var imageUrl: String? = null
        var value: String? = null
        var valueType: String? = null

        // Bit 4 is cleared once valueType is read; otherwise the default constructor fills it in.
        var mask: Int = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> titleText = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("titleText", "titleText", reader))
                1 -> detailsText = nullableStringAdapter.fromJson(reader)
                2 -> imageUrl = nullableStringAdapter.fromJson(reader)
                3 -> value = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader))
                4 -> {
                    valueType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("valueType", "valueType", reader)

                    // Clearing 0x10 turns the mask from -1 into 0xffffffef, the exact value the
                    // return check tests for.
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: JSON with all five keys leaves mask at 0xffffffef and takes the direct path;
        // JSON without valueType leaves mask at -1, so valueType stays null and the default
        // constructor fills in "kobject".
        return if (mask == 0xffffffef.toInt()) {
            // valueType is known to be non-null here, because the mask only matches after the
            // valueType branch assigned it.
            KusKObjectAction(
                titleText = titleText
                    ?: throw Util.missingProperty("titleText", "titleText", reader),
                detailsText = detailsText,
                imageUrl = imageUrl,
                value = value
                    ?: throw Util.missingProperty("value__", "value", reader),
                valueType = valueType as String
            )
        } else {
            // The signature is five Strings, then the Int mask, then the marker type, matching the
            // parameters Kotlin adds for default arguments.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef
                ?: KusKObjectAction::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }

            // The trailing null fills the marker slot. The mask tells the constructor which
            // parameters to replace with their defaults.
            localConstructor.newInstance(
                titleText ?: throw Util.missingProperty("titleText", "titleText", reader),
                detailsText,
                imageUrl,
                value ?: throw Util.missingProperty("value__", "value", reader),
                valueType, mask, null
            )
        }
    }

    /**
     * A null value is rejected here; callers that need nulls must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: KusKObjectAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("titleText")
        stringAdapter.toJson(writer, value.titleText)
        writer.name("detailsText")
        nullableStringAdapter.toJson(writer, value.detailsText)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("valueType")
        stringAdapter.toJson(writer, value.valueType)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(KusKObjectAction)")
    }
}
