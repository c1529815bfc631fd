/*
 * Turns KusCsatAnswer to and from a JSON object with six keys. fromJson reads id and prompt with a
 * non-null string adapter, the answer strings with a nullable one and the selection lists with a
 * nullable list adapter. It clears one mask bit for each optional key it sees. After the object
 * closes it checks the required keys, then calls the constructor directly when every optional key
 * was present, or otherwise the cached reflective one so absent keys take their defaults. toJson
 * writes all six keys in order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class KusCsatAnswerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusCsatAnswer>() {
    /**
     * Indices 0 to 5 follow this order, and the when branches below rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "prompt", "answer", "answerRaw", "selections",
            "selectionsRaw")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "answer")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "selections")

    @Volatile
    private var constructorRef: Constructor<KusCsatAnswer>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("KusCsatAnswer").append(')')
    }

    override fun fromJson(reader: JsonReader): KusCsatAnswer {
        var id: String? = null
        var prompt: String? = null
        var answer: String? = null
        var answerRaw: String? = null
        var selections: List<String>? = null
        var selectionsRaw: List<String>? = null
        // Bits 2 to 5 stand for answer, answerRaw, selections and selectionsRaw in parameter
        // order. Bits 0 and 1 belong to id and prompt, which have no defaults, so they stay set.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, while a key that never
                    // appears is caught after the loop by missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prompt", "prompt", reader)
                }
                2 -> {
                    answer = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed as given rather than replaced by the default.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    answerRaw = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    selections = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    selectionsRaw = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                -1 -> {
                    // 未知の名前は値ごとスキップします
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc3 is -1 with bits 2 to 5 cleared. For example, JSON with only id, prompt and
        // answer leaves 0xfffffffb, so the reflective path runs and bits 3, 4 and 5 make the last
        // three parameters use their defaults.
        if (mask == 0xffffffc3.toInt()) {
            // デフォルト値を持つパラメータがすべて設定済みなので、コンストラクタを直接呼びます
            return KusCsatAnswer(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                prompt = prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
                answer = answer,
                answerRaw = answerRaw,
                selections = selections,
                selectionsRaw = selectionsRaw,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<KusCsatAnswer> = this.constructorRef ?: KusCsatAnswer::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // リフレクションでコンストラクタを呼び、未設定パラメータのマスクとDefaultConstructorMarkerを渡します。
        val result = localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
                prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
                answer,
                answerRaw,
                selections,
                selectionsRaw,
                mask,
            // DefaultConstructorMarker
            null,
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: KusCsatAnswer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("prompt")
        stringAdapter.toJson(writer, value_.prompt)
        writer.name("answer")
        nullableStringAdapter.toJson(writer, value_.answer)
        writer.name("answerRaw")
        nullableStringAdapter.toJson(writer, value_.answerRaw)
        writer.name("selections")
        nullableListOfStringAdapter.toJson(writer, value_.selections)
        writer.name("selectionsRaw")
        nullableListOfStringAdapter.toJson(writer, value_.selectionsRaw)
        writer.endObject()
    }
}
