/*
 * Converts DtoCalculateCheckoutResponse to and from a JSON object whose calculateCheckoutResult
 * key is required and whose addCartItemResult key is optional. fromJson rejects a missing or null
 * calculateCheckoutResult and tracks in a bit mask whether addCartItemResult appeared. It then
 * picks either the plain constructor or a cached reflected defaults constructor. toJson writes
 * both keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoCalculateCheckoutResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<DtoCalculateCheckoutResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("calculateCheckoutResult",
            "addCartItemResult")

    private val dtoCalculateCheckoutResultAdapter: JsonAdapter<DtoCalculateCheckoutResult> =
            moshi.adapter(DtoCalculateCheckoutResult::class.java, emptySet(),
            "calculateCheckoutResult")

    private val nullableDtoCheckoutCartItemAdapter: JsonAdapter<DtoCheckoutCartItem?> =
            moshi.adapter(DtoCheckoutCartItem::class.java, emptySet(), "addCartItemResult")

    /**
     * Looked up lazily on the first response lacking addCartItemResult; volatile so the cached
     * value is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<DtoCalculateCheckoutResponse>? = null

    override fun fromJson(reader: JsonReader): DtoCalculateCheckoutResponse {
        var calculateCheckoutResult: DtoCalculateCheckoutResult? = null
        var addCartItemResult: DtoCheckoutCartItem? = null

        // Only bit 1, for addCartItemResult, is ever cleared; calculateCheckoutResult has no bit
        // because it must always be supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    calculateCheckoutResult = dtoCalculateCheckoutResultAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with the key and path, rather than
                    // waiting for the missing-property check after the object ends.
                    if (calculateCheckoutResult == null) {
                        throw Util.unexpectedNull("calculateCheckoutResult",
                                "calculateCheckoutResult", reader)
                    }
                }
                1 -> {
                    addCartItemResult = nullableDtoCheckoutCartItemAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, so an explicit null is kept rather
                    // than replaced by the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // 0xfffffffd means addCartItemResult was read. Example: a body with only
        // calculateCheckoutResult leaves mask0 at -1, so the reflective path runs with bit 1 set
        // and addCartItemResult takes its default.
        if (mask0 == 0xfffffffd.toInt()) {
            return DtoCalculateCheckoutResponse(
                    calculateCheckoutResult ?: throw Util.missingProperty("calculateCheckoutResult",
                            "calculateCheckoutResult", reader),
                    addCartItemResult
            )
        } else {
            val localConstructor = constructorRef
            val constructor: Constructor<DtoCalculateCheckoutResponse>
            if (localConstructor == null) {
                constructor = DtoCalculateCheckoutResponse::class.java.getDeclaredConstructor(
                        DtoCalculateCheckoutResult::class.java, DtoCheckoutCartItem::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = constructor
            } else {
                constructor = localConstructor
            }

            return constructor.newInstance(
                    calculateCheckoutResult ?: throw Util.missingProperty("calculateCheckoutResult", "calculateCheckoutResult", reader),
                    addCartItemResult,
                    mask0,
                    null
            )
        }
    }

    /**
     * Null values are refused; wrap with nullSafe to write them.
     */
    override fun toJson(writer: JsonWriter, value_: DtoCalculateCheckoutResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("calculateCheckoutResult")
        dtoCalculateCheckoutResultAdapter.toJson(writer, value_.calculateCheckoutResult)

        writer.name("addCartItemResult")
        nullableDtoCheckoutCartItemAdapter.toJson(writer, value_.addCartItemResult)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 50 matches the finished string's length.
        return StringBuilder(50).append("GeneratedJsonAdapter(")
                .append("DtoCalculateCheckoutResponse").append(')').toString()
    }
}
