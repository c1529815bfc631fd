/*
 * Moshi adapter that maps KusCsatResponse to and from a JSON object with five optional keys.
 * fromJson records which keys appeared in a bit mask. When all five appeared it calls the plain
 * constructor; otherwise it calls the Kotlin defaults constructor through reflection so absent
 * keys take the class defaults. toJson always writes all five names in a fixed order.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class KusCsatResponseJsonAdapter(moshi: Moshi) : JsonAdapter<KusCsatResponse>() {

    /**
     * Indices here match the when branches in fromJson and the mask bits 1, 2, 4, 8 and 16, so
     * this order must stay in step with both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "answers", "rating", "lockedAt", "scheduledFor")

    private val nullableKusCsatStatusAdapter: JsonAdapter<KusCsatStatus?> = moshi.adapter(KusCsatStatus::class.java, emptySet(), "status")

    private val nullableListOfKusCsatAnswerAdapter: JsonAdapter<List<KusCsatAnswer>?> = moshi.adapter(Types.newParameterizedType(List::class.java, KusCsatAnswer::class.java), emptySet(), "answers")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rating")

    /**
     * One adapter serves both time fields, since both carry the KusOptionalDate qualifier.
     */
    private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        setOf(KusOptionalDate()),
        "lockedAt"
    )

    /**
     * Found by reflection on first need and then cached; concurrent first calls may each look it
     * up, and the volatile write makes the cached value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<KusCsatResponse>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("KusCsatResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): KusCsatResponse? {
        // All bits start set, and reading a key clears its bit even when the JSON value is null.
        // Example: with only status and rating present, mask is -1 and not 1 and not 4, which is
        // 0xfffffffa, so the defaults constructor sets answers to null and lockedAt and
        // scheduledFor to 0L, while an explicit null lockedAt clears bit 8 and stays null.
        var mask: Int = -1
        reader.beginObject()
        var status: KusCsatStatus? = null
        var answers: List<KusCsatAnswer>? = null
        var rating: Int? = null
        var lockedAt: Long? = null
        var scheduledFor: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableKusCsatStatusAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    answers = nullableListOfKusCsatAnswerAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    rating = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    lockedAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    scheduledFor = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was read, so no defaults are needed
        if (mask == 0xffffffe0.toInt()) {
            return KusCsatResponse(
                status = status,
                answers = answers,
                rating = rating,
                lockedAt = lockedAt,
                scheduledFor = scheduledFor
            )
        }
        // Otherwise use the synthetic defaults constructor, guided by the mask
        val localConstructor: Constructor<KusCsatResponse> = this.constructorRef ?: KusCsatResponse::class.java.getDeclaredConstructor(KusCsatStatus::class.java, List::class.java, Int::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments are the five values, then the mask telling the constructor which of them
        // to replace with defaults, then null for the marker parameter.
        return localConstructor.newInstance(
            status,
            answers,
            rating,
            lockedAt,
            scheduledFor,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: KusCsatResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableKusCsatStatusAdapter.toJson(writer, value.status)
        writer.name("answers")
        nullableListOfKusCsatAnswerAdapter.toJson(writer, value.answers)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value.rating)
        writer.name("lockedAt")
        nullableLongAtKusOptionalDateAdapter.toJson(writer, value.lockedAt)
        writer.name("scheduledFor")
        nullableLongAtKusOptionalDateAdapter.toJson(writer, value.scheduledFor)
        writer.endObject()
    }
}
