/*
 * Converts KusCurrentCustomer to and from JSON with Moshi. fromJson stores each value in a 19-slot
 * array at its option index, picks the child adapter by index range, and casts each slot back to
 * its property type when building the customer. toJson writes the properties in option order,
 * reusing option names by position for the string and date groups.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Every property is optional. Options 9 to 16 are the dates, read through KusOptionalDate.
 */
class KusCurrentCustomerJsonAdapter(moshi: Moshi) : JsonAdapter<KusCurrentCustomer>() {
    /**
     * Positions here drive both the index ranges in fromJson and the name lookups in toJson, so
     * moving a name breaks both. For example, "sentiment" must stay at 5 to reach the double
     * adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "company",
        "email", "phone", "sentiment", "createdBy", "avgSatisfactionScore", "avgSatisfactionRating",
        "activityAt", "createdAt", "lastMessageAt", "lastMessageSentAt", "lastOutboundMsgSentAt",
        "lastSeenAt", "signedUpAt", "lastMessageUnrespondedTo", "conversationCounts", "custom")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "sentiment")

    /**
     * Because this adapter is qualified with KusOptionalDate, Moshi supplies the adapter
     * registered for that annotation instead of the plain Long one.
     */
    private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, setOf(KusOptionalDate()), "activityAt")

    private val nullableKusConversationCountAdapter: JsonAdapter<KusConversationCount?> =
        moshi.adapter(KusConversationCount::class.java, emptySet(), "conversationCount")

    /**
     * Values come from Moshi's object adapter, so custom values are maps, lists, strings, doubles,
     * booleans or null.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "custom")

    /**
     * Capacity 40 is 21 for the prefix, 18 for KusCurrentCustomer and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("KusCurrentCustomer").append(')') }

    override fun fromJson(reader: JsonReader): KusCurrentCustomer {
        val values = arrayOfNulls<Any>(19)
        reader.beginObject()
        while (reader.hasNext()) {
            // Strings take indexes 0 to 4 and 6, and doubles take 5, 7 and 8. An index placed in
            // the wrong group would put the wrong type in its slot and fail the cast below.
            when (val index = reader.selectName(options)) {
                in 0..4, 6 -> values[index] = nullableStringAdapter.fromJson(reader)
                5, 7, 8 -> values[index] = nullableDoubleAdapter.fromJson(reader)
                in 9..16 -> values[index] = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
                17 -> values[index] = nullableKusConversationCountAdapter.fromJson(reader)
                18 -> values[index] = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The casts to String?, Double?, Long? and KusConversationCount? are checked and throw
        // ClassCastException on a mismatched slot; only the Map cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return KusCurrentCustomer(
            id = values[0] as String?,
            name = values[1] as String?,
            company = values[2] as String?,
            email = values[3] as String?,
            phone = values[4] as String?,
            sentiment = values[5] as Double?,
            createdBy = values[6] as String?,
            avgSatisfactionScore = values[7] as Double?,
            avgSatisfactionRating = values[8] as Double?,
            activityAt = values[9] as Long?,
            createdAt = values[10] as Long?,
            lastMessageAt = values[11] as Long?,
            lastMessageSentAt = values[12] as Long?,
            lastOutboundMsgSentAt = values[13] as Long?,
            lastSeenAt = values[14] as Long?,
            signedUpAt = values[15] as Long?,
            lastMessageUnrespondedTo = values[16] as Long?,
            conversationCount = values[17] as KusConversationCount?,
            custom = values[18] as Map<String, Any?>?
        )
    }

    /**
     * Every property is written in option order, including null ones.
     */
    override fun toJson(writer: JsonWriter, value_: KusCurrentCustomer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        with(value_) {
            // Options 0 to 4 are id, name, company, email and phone, so this list must follow that
            // order.
            listOf(id, name, company, email, phone).forEachIndexed { index, value ->
                writer.name(options.strings()[index])
                nullableStringAdapter.toJson(writer, value)
            }
            writer.name("sentiment")
            nullableDoubleAdapter.toJson(writer, sentiment)
            writer.name("createdBy")
            nullableStringAdapter.toJson(writer, createdBy)
            writer.name("avgSatisfactionScore")
            nullableDoubleAdapter.toJson(writer, avgSatisfactionScore)
            writer.name("avgSatisfactionRating")
            nullableDoubleAdapter.toJson(writer, avgSatisfactionRating)
            // index + 9 maps the eight dates onto their option names, so activityAt at 0 gets
            // option 9 and lastMessageUnrespondedTo at 7 gets option 16.
            listOf(activityAt, createdAt, lastMessageAt, lastMessageSentAt, lastOutboundMsgSentAt,
                lastSeenAt, signedUpAt, lastMessageUnrespondedTo).forEachIndexed { index, value ->
                writer.name(options.strings()[index + 9])
                nullableLongAtKusOptionalDateAdapter.toJson(writer, value)
            }
            writer.name("conversationCounts")
            nullableKusConversationCountAdapter.toJson(writer, conversationCount)
            writer.name("custom")
            nullableMapOfStringNullableAnyAdapter.toJson(writer, custom)
        }
        writer.endObject()
    }
}
