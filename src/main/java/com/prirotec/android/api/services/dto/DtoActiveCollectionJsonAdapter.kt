/*
 * Maps DtoActiveCollection to and from JSON objects with Moshi. fromJson matches each key by its
 * position in options and hands the value to one of the shared field adapters. It also records in
 * mask0 whether squareImage was seen. At the end it calls either the plain constructor or, when
 * that key was absent, a constructor found by reflection that lets Kotlin fill in the default.
 * toJson writes all nine keys in a fixed order through the same adapters.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoActiveCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoActiveCollection>() {
    /**
     * The order of keys here fixes the index that selectName returns, so the when branches below
     * must stay in step with it; for example, "image" is index 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active",
        "ordinal",
        "callToActionText",
        "action",
        "actionKey",
        "title",
        "subTitle",
        "image",
        "squareImage")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "active")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "ordinal")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "callToActionText")
    private val nullableDtoMobileImageAdapter: JsonAdapter<DtoMobileImage?> = moshi.adapter(DtoMobileImage::class.java,
            emptySet(), "image")

    /**
     * Holds the defaults constructor after its first lookup. Volatile makes the stored reference
     * visible to other threads, and two threads racing on the first call may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<DtoActiveCollection>? = null

    public override fun fromJson(reader: JsonReader): DtoActiveCollection {
        var active: Boolean? = null
        var ordinal: Int? = null
        var callToActionText: String? = null
        var action: String? = null
        var actionKey: String? = null
        var title: String? = null
        var subTitle: String? = null
        var image: DtoMobileImage? = null
        var squareImage: DtoMobileImage? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys missing from options yield -1 and are skipped together with their value, so
            // unknown JSON properties are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for active or ordinal fails here with unexpectedNull, while a
                // missing key is only caught at construction with missingProperty.
                0 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active",
                        reader)
                1 -> ordinal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordinal", "ordinal", reader)
                2 -> callToActionText = nullableStringAdapter.fromJson(reader)
                3 -> action = nullableStringAdapter.fromJson(reader)
                4 -> actionKey = nullableStringAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> subTitle = nullableStringAdapter.fromJson(reader)
                7 -> image = nullableDtoMobileImageAdapter.fromJson(reader)
                8 -> {
                    squareImage = nullableDtoMobileImageAdapter.fromJson(reader)
                    // Clears bit 8, the position of squareImage among the constructor parameters:
                    // -1 and 0xfffffeff gives -257.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // The value -257 means squareImage was present, so every argument is known and the normal
        // constructor runs directly; if the key is absent, mask0 stays -1 and the reflective
        // branch runs.
        if (mask0 == -257) {
            return DtoActiveCollection(
                active = active ?: throw Util.missingProperty("active", "active", reader),
                ordinal = ordinal ?: throw Util.missingProperty("ordinal", "ordinal", reader),
                callToActionText = callToActionText,
                action = action,
                actionKey = actionKey,
                title = title,
                subTitle = subTitle,
                image = image,
                squareImage = squareImage
            )
        } else {
            // The constructor looked up here takes the nine properties plus an int mask and a
            // DefaultConstructorMarker. A set bit in the mask makes it replace that argument with
            // its declared default, so the null squareImage passed when the key was absent is not
            // kept.
            val localConstructor: Constructor<DtoActiveCollection> = this.constructorRef ?:
                    DtoActiveCollection::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, DtoMobileImage::class.java, DtoMobileImage::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                active ?: throw Util.missingProperty("active", "active", reader),
                ordinal ?: throw Util.missingProperty("ordinal", "ordinal", reader),
                callToActionText,
                action,
                actionKey,
                title,
                subTitle,
                image,
                squareImage,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: DtoActiveCollection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.name("ordinal")
        intAdapter.toJson(writer, value.ordinal)
        writer.name("callToActionText")
        nullableStringAdapter.toJson(writer, value.callToActionText)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("actionKey")
        nullableStringAdapter.toJson(writer, value.actionKey)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subTitle")
        nullableStringAdapter.toJson(writer, value.subTitle)
        writer.name("image")
        nullableDtoMobileImageAdapter.toJson(writer, value.image)
        writer.name("squareImage")
        nullableDtoMobileImageAdapter.toJson(writer, value.squareImage)
        writer.endObject()
    }

    /**
     * The capacity of 41 is the exact length: 21 characters for the prefix, 19 for the class name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("DtoActiveCollection").append(')') }
}
