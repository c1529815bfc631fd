/*
 * Converts KusCustomerDescribeAttributes to and from a JSON object whose four keys are all
 * optional. Reading scans the object key by key, matches each name against options by index and
 * hands the value to the adapter built for that field, then builds the data class from whatever
 * was found. Writing emits the four keys in a fixed order through the same adapters. The adapters
 * are looked up from the Moshi instance once, at construction, and reused for every call.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class KusCustomerDescribeAttributesJsonAdapter(moshi: Moshi) :
    JsonAdapter<KusCustomerDescribeAttributes>() {
    /**
     * Index order here is the contract with the when in fromJson: index 0 is emails and index 3 is
     * custom, so inserting a key shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emails", "phones", "socials", "custom")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "emails")

    private val nullableListOfKusPhoneAdapter: JsonAdapter<List<KusPhone>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusPhone::class.java), emptySet(), "phones")

    private val nullableListOfKusSocialAdapter: JsonAdapter<List<KusSocial>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusSocial::class.java), emptySet(), "socials")

    /**
     * Values typed as Any come back in Moshi's generic forms, so a custom entry {"plan": 3} reads
     * as the Double 3.0, not an Int.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "custom")

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("KusCustomerDescribeAttributes").append(')') }

    override fun fromJson(reader: JsonReader): KusCustomerDescribeAttributes {
        var emails: List<String>? = null
        var phones: List<KusPhone>? = null
        var socials: List<KusSocial>? = null
        var custom: Map<String, Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input overwrites the earlier value; a key never seen leaves
            // its field null.
            when (reader.selectName(options)) {
                0 -> emails = nullableListOfStringAdapter.fromJson(reader)
                1 -> phones = nullableListOfKusPhoneAdapter.fromJson(reader)
                2 -> socials = nullableListOfKusSocialAdapter.fromJson(reader)
                3 -> custom = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusCustomerDescribeAttributes(emails = emails, phones = phones, socials = socials, custom = custom)
    }

    override fun toJson(writer: JsonWriter, value_: KusCustomerDescribeAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named even when its field is null; whether a name with a null value reaches
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("emails")
        nullableListOfStringAdapter.toJson(writer, value_.emails)
        writer.name("phones")
        nullableListOfKusPhoneAdapter.toJson(writer, value_.phones)
        writer.name("socials")
        nullableListOfKusSocialAdapter.toJson(writer, value_.socials)
        writer.name("custom")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.custom)
        writer.endObject()
    }
}
