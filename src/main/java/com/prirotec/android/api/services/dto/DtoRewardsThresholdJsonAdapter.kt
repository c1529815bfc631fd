/*
 * Converts DtoRewardsThreshold to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson reads each key, matches it by index against options, and parses the value with one
 * shared Long adapter, holding results in nullable locals until the object ends. Only then is the
 * data class built, so a missing key throws missingProperty after the whole object is consumed.
 * toJson writes the four fields in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DtoRewardsThresholdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoRewardsThreshold>() {
    /**
     * Key order here fixes the indices selectName returns: pointsEarned is 0 and
     * referralsCompleted is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pointsEarned",
            "amountSpentCents", "purchasesMade", "referralsCompleted")

    /**
     * One adapter serves all four Long fields; the last argument only names the property in error
     * messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "pointsEarned")

    public override fun fromJson(reader: JsonReader): DtoRewardsThreshold {
        var pointsEarned: Long? = null
        var amountSpentCents: Long? = null
        var purchasesMade: Long? = null
        var referralsCompleted: Long? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one; a null result throws
        // unexpectedNull at once.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pointsEarned = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsEarned", "pointsEarned", reader)
                1 -> amountSpentCents = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountSpentCents", "amountSpentCents", reader)
                2 -> purchasesMade = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchasesMade", "purchasesMade", reader)
                3 -> referralsCompleted = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referralsCompleted", "referralsCompleted", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoRewardsThreshold(
                pointsEarned = pointsEarned ?: throw Util.missingProperty("pointsEarned", "pointsEarned", reader),
                amountSpentCents = amountSpentCents ?: throw Util.missingProperty("amountSpentCents", "amountSpentCents", reader),
                purchasesMade = purchasesMade ?: throw Util.missingProperty("purchasesMade", "purchasesMade", reader),
                referralsCompleted = referralsCompleted ?: throw Util.missingProperty("referralsCompleted", "referralsCompleted", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DtoRewardsThreshold?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointsEarned")
        longAdapter.toJson(writer, value.pointsEarned)
        writer.name("amountSpentCents")
        longAdapter.toJson(writer, value.amountSpentCents)
        writer.name("purchasesMade")
        longAdapter.toJson(writer, value.purchasesMade)
        writer.name("referralsCompleted")
        longAdapter.toJson(writer, value.referralsCompleted)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length: 21 characters of prefix, 19 for the class name and 1 for
     * the parenthesis.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DtoRewardsThreshold").append(')') }
}
