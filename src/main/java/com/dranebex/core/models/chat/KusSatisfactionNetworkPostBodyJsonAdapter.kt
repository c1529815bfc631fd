/*
 * Converts KusSatisfactionNetworkPostBody to and from a JSON object with the optional keys answers
 * and rating. fromJson reads keys in any order, skips unknown ones and leaves absent fields null;
 * toJson writes both keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class KusSatisfactionNetworkPostBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<KusSatisfactionNetworkPostBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("answers", "rating")

    private val nullableListOfKusCsatAnswerAdapter: JsonAdapter<List<KusCsatAnswer>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusCsatAnswer::class.java),
            emptySet(), "answers")

    /**
     * Uses the boxed Integer type, so a JSON null reads as a null rating; a number such as 4.5
     * that is not an exact int makes the reader throw.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "rating")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("KusSatisfactionNetworkPostBody").append(')') }

    override fun fromJson(reader: JsonReader): KusSatisfactionNetworkPostBody {
        var answers: List<KusCsatAnswer>? = null
        var rating: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> answers = nullableListOfKusCsatAnswerAdapter.fromJson(reader)
                // Either field may end up null, so a body with neither answers nor rating is
                // accepted.
                1 -> rating = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusSatisfactionNetworkPostBody(answers = answers, rating = rating)
    }

    override fun toJson(writer: JsonWriter, value_: KusSatisfactionNetworkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always named; with a null rating, whether "rating": null appears depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("answers")
        nullableListOfKusCsatAnswerAdapter.toJson(writer, value_.answers)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
