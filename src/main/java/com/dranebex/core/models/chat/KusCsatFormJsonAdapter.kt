/*
 * Converts KusCsatForm to and from JSON with Moshi, using per-type adapters created once from the
 * Moshi instance. fromJson collects keys into local holders and records in a bitmask which of the
 * two defaulted properties, id and rawJson, were present. If both were present it calls the
 * constructor directly. Otherwise it calls Kotlin's defaults constructor through reflection and
 * passes the mask, so absent properties take their declared defaults. That constructor is looked
 * up once and cached in constructorRef; toJson writes all eight keys in declaration order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * @see KusCsatForm
 */
@Suppress("UNCHECKED_CAST")
class KusCsatFormJsonAdapter(moshi: Moshi) : JsonAdapter<KusCsatForm>() {
    /**
     * Indexes 0 and 1 (id, rawJson) correspond to mask bits 0 and 1 in fromJson; the other keys
     * have no default and no bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rawJson", "name",
            "enabled", "scale", "introduction", "ratingPrompt",
            "questions")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Typed as Any so rawJson can hold whatever JSON value appears, whether a map, list, string,
     * number, boolean or null.
     */
    private val nullableAnyAdapter =
            moshi.adapter<Any?>(Any::class.java, emptySet(), "rawJson")

    /**
     * Shared by name, introduction and ratingPrompt; any null it returns is turned into an error
     * at each use.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabled")

    private val kusCsatScaleAdapter: JsonAdapter<KusCsatScale> = moshi.adapter(
            KusCsatScale::class.java,
            emptySet(), "scale")

    private val nullableListOfKusCsatQuestionTemplateAdapter: JsonAdapter<List<KusCsatQuestionTemplate>?> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, KusCsatQuestionTemplate::class.java),
                    emptySet(), "questions")

    @Volatile
    private var constructorRef: Constructor<KusCsatForm>? = null

    override fun fromJson(reader: JsonReader): KusCsatForm {
        var name: String? = null
        var enabled: Boolean? = null
        var scale: KusCsatScale? = null
        var introduction: String? = null
        var ratingPrompt: String? = null
        var questions: List<KusCsatQuestionTemplate>? = null
        var id: String? = null
        var rawJson: Any? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // mask0 starts as -1, with every bit set; clearing bit 0 records that id was
                    // present, even if its value was null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rawJson = nullableAnyAdapter.fromJson(reader)
                    // Clearing bit 1 marks rawJson, so with both keys present mask0 ends as
                    // 0xfffffffc, which is -4.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "enabled", "enabled", reader)
                4 -> scale = kusCsatScaleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scale", "scale", reader)
                5 -> introduction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "introduction", "introduction", reader)
                6 -> ratingPrompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ratingPrompt", "ratingPrompt", reader)
                7 -> {
                    // questions has no default, so an absent key and an explicit null both give
                    // null, and no mask bit is involved.
                    questions = nullableListOfKusCsatQuestionTemplateAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, if only rawJson arrived, mask0 is 0xfffffffe (-2). Bit 0 is still set, so
        // the reflective path runs and id takes its default of null.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All defaulted properties were present, call the constructor directly
            KusCsatForm(
                    id = id,
                    rawJson = rawJson,
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                    scale = scale ?: throw Util.missingProperty("scale", "scale", reader),
                    introduction = introduction ?: throw Util.missingProperty("introduction", "introduction",
                            reader),
                    ratingPrompt = ratingPrompt ?: throw Util.missingProperty("ratingPrompt", "ratingPrompt",
                            reader),
                    questions = questions
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor so missing properties get their defaults
            val localConstructor: Constructor<KusCsatForm> = this.constructorRef
                    ?: KusCsatForm::class.java.getDeclaredConstructor(
                            String::class.java,
                            Any::class.java,
                            String::class.java, Boolean::class.javaPrimitiveType,
                            KusCsatScale::class.java,
                            String::class.java, String::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                            .also { this.constructorRef = it }
            // Arguments follow the parameter order, then the mask and a null marker. Required
            // fields are still checked here because the defaults cover only id and rawJson.
            localConstructor.newInstance(
                    id,
                    rawJson,
                    name ?: throw Util.missingProperty("name", "name", reader),
                    enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                    scale ?: throw Util.missingProperty("scale", "scale", reader),
                    introduction ?: throw Util.missingProperty("introduction", "introduction", reader),
                    ratingPrompt ?: throw Util.missingProperty("ratingPrompt", "ratingPrompt", reader),
                    questions,
                    mask0,
                    null
            )
        }
    }

    /**
     * Capacity 33 is the exact length of the label: 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("KusCsatForm").append(')')
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun toJson(writer: JsonWriter, value_: KusCsatForm?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("rawJson")
        // The Any adapter picks its serializer from the runtime type of the stored value.
        nullableAnyAdapter.toJson(writer, value_.rawJson)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("scale")
        kusCsatScaleAdapter.toJson(writer, value_.scale)
        writer.name("introduction")
        stringAdapter.toJson(writer, value_.introduction)
        writer.name("ratingPrompt")
        stringAdapter.toJson(writer, value_.ratingPrompt)
        writer.name("questions")
        nullableListOfKusCsatQuestionTemplateAdapter.toJson(writer, value_.questions)
        writer.endObject()
    }
}
