/*
 * Converts between DtoRewardsRedeemResponse and a JSON object with two integer fields, using
 * Moshi. Reading matches each key against a fixed name list and stores its value in a nullable
 * local. The response is built only after the object is closed. Writing emits both fields in a
 * fixed order. One Long adapter, fetched once in the constructor, serves both fields.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [DtoRewardsRedeemResponse].
 */
public class DtoRewardsRedeemResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DtoRewardsRedeemResponse>() {

    /**
     * selectName returns a key's position in this list. The branches 0 and 1 in fromJson therefore
     * depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pointsRedeemed",
        "creditAmount"
    )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "pointsRedeemed")

    public override fun fromJson(reader: JsonReader): DtoRewardsRedeemResponse {
        reader.beginObject()
        var pointsRedeemed: Long? = null
        var creditAmount: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either field throws at once. A key that appears twice keeps its
                // last value.
                0 -> pointsRedeemed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsRedeemed", "pointsRedeemed", reader)
                1 -> creditAmount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditAmount", "creditAmount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws here. For example,
        // {"pointsRedeemed": 500} fails on creditAmount. Unknown keys such as "extra" were already
        // skipped and never reach this point.
        return DtoRewardsRedeemResponse(
            pointsRedeemed = pointsRedeemed ?: throw Util.missingProperty("pointsRedeemed", "pointsRedeemed", reader),
            creditAmount = creditAmount ?: throw Util.missingProperty("creditAmount", "creditAmount", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DtoRewardsRedeemResponse?) {
        // A null response is refused here instead of being written out.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointsRedeemed")
        longAdapter.toJson(writer, value.pointsRedeemed)
        writer.name("creditAmount")
        longAdapter.toJson(writer, value.creditAmount)
        writer.endObject()
    }

    /**
     * The initial capacity equals the length of the appended text: 21 + 24 + 1 = 46 characters.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("DtoRewardsRedeemResponse").append(')')
    }
}
