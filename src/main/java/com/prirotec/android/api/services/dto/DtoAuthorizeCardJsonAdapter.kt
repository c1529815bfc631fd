/*
 * Converts DtoAuthorizeCard to and from JSON. All three properties are required and have no
 * defaults. fromJson therefore just collects them into local nullables, skips unknown keys and
 * calls the constructor with named arguments, with no mask or reflective constructor. toJson
 * writes nonce, billingAddress and cardholderName in that order and hands the address to the
 * DtoValidateAddress adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoAuthorizeCardJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAuthorizeCard>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("nonce", "billingAddress", "cardholderName")

    /**
     * Shared by nonce and cardholderName, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "nonce")

    private val dtoValidateAddressAdapter: JsonAdapter<DtoValidateAddress> =
            moshi.adapter(DtoValidateAddress::class.java, emptySet(), "billingAddress")

    override fun fromJson(reader: JsonReader): DtoAuthorizeCard {
        var nonce: String? = null
        var billingAddress: DtoValidateAddress? = null
        var cardholderName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, 0 to 2, or -1 for names not listed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull, and an absent key is
                    // reported after the loop by missingProperty; a duplicate key keeps the last
                    // value.
                    nonce = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("nonce", "nonce", reader)
                }
                1 -> {
                    billingAddress = this.dtoValidateAddressAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("billingAddress", "billingAddress",
                            reader)
                }
                2 -> {
                    cardholderName = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("cardholderName", "cardholderName",
                            reader)
                }
            }
        }
        reader.endObject()
        // Each missing property throws in order, so an object with only nonce fails on
        // billingAddress before cardholderName is checked.
        return DtoAuthorizeCard(
                nonce = nonce ?: throw Util.missingProperty("nonce", "nonce", reader),
                billingAddress = billingAddress ?: throw Util.missingProperty("billingAddress",
                        "billingAddress", reader),
                cardholderName = cardholderName ?: throw Util.missingProperty("cardholderName",
                        "cardholderName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoAuthorizeCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("nonce")
        this.stringAdapter.toJson(writer, value_.nonce)
        writer.name("billingAddress")
        this.dtoValidateAddressAdapter.toJson(writer, value_.billingAddress)
        writer.name("cardholderName")
        this.stringAdapter.toJson(writer, value_.cardholderName)
        writer.endObject()
    }

    /**
     * 38 matches the output: 21 prefix characters, 16 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DtoAuthorizeCard").append(')') }
}
