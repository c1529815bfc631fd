/*
 * Reads and writes DtoReviewStats as a JSON object with the keys productId and metrics. It hands
 * the number to a Long adapter and the nested object to the DtoReviewMetrics adapter from the same
 * Moshi instance. Both keys are required, and unknown keys are skipped on read.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DtoReviewStatsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoReviewStats>() {
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "metrics")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "productId")

    private val dtoReviewMetricsAdapter: JsonAdapter<DtoReviewMetrics> =
            moshi.adapter(DtoReviewMetrics::class.java, emptySet(), "metrics")

    override fun fromJson(reader: JsonReader): DtoReviewStats {
        // Both start as null so that, after the loop, null can only mean the key never appeared;
        // an explicit JSON null is rejected earlier with unexpectedNull.
        var productId: Long? = null
        var metrics: DtoReviewMetrics? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> productId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId",
                        reader)
                1 -> metrics = dtoReviewMetricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metrics",
                        "metrics", reader)
            }
        }
        reader.endObject()
        // A missing key throws missingProperty here rather than falling back to a default, since
        // neither property declares one.
        return DtoReviewStats(
                productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                metrics = metrics ?: throw Util.missingProperty("metrics", "metrics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoReviewStats?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        longAdapter.toJson(writer, value.productId)
        writer.name("metrics")
        dtoReviewMetricsAdapter.toJson(writer, value.metrics)
        writer.endObject()
    }

    /**
     * 36 is the exact length of the result: 21 prefix characters, 14 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DtoReviewStats").append(')')
    }
}
