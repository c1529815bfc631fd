/*
 * Converts between JSON objects and DtoOrderLineAddress values with Moshi. fromJson reads the nine
 * known keys into locals and skips any others, and only country must be non-null. A bit mask
 * records whether country was seen, which picks either the plain constructor or a reflectively
 * found one that takes the mask. toJson writes all nine keys in a fixed order. The reflective
 * constructor is looked up on first need and kept in a volatile field for later calls.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoOrderLineAddressJsonAdapter(moshi: Moshi) : JsonAdapter<DtoOrderLineAddress>() {
    public override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("DtoOrderLineAddress").append(')') }

    /**
     * selectName returns the index of a name in this list, so the order here must match the branch
     * numbers in fromJson; for example "country" is index 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("givenName", "familyName", "email",
        "streetAddress", "postalCode", "city", "region", "phone", "country")

    /**
     * Used for the eight optional fields, where a JSON null gives a null property rather than an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "givenName")

    /**
     * Used only for country, whose null value fromJson rejects.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    /**
     * Filled on the first fromJson call that lacks country; if two threads race, each looks the
     * constructor up and stores an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DtoOrderLineAddress>? = null

    /**
     * A key that appears twice keeps its last value. Only country is checked for null, as soon as
     * it is read; the other fields accept both null and absence.
     */
    override fun fromJson(reader: JsonReader): DtoOrderLineAddress {
        var givenName: String? = null
        var familyName: String? = null
        var email: String? = null
        var streetAddress: String? = null
        var postalCode: String? = null
        var city: String? = null
        var region: String? = null
        var phone: String? = null
        var country: String? = null
        // Each cleared bit marks a defaulted parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> givenName = nullableStringAdapter.fromJson(reader)
                1 -> familyName = nullableStringAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> streetAddress = nullableStringAdapter.fromJson(reader)
                4 -> postalCode = nullableStringAdapter.fromJson(reader)
                5 -> city = nullableStringAdapter.fromJson(reader)
                6 -> region = nullableStringAdapter.fromJson(reader)
                7 -> phone = nullableStringAdapter.fromJson(reader)
                8 -> {
                    country = stringAdapter.fromJson(reader)
                    // An explicit null country fails here with the reader's path, before the mask
                    // is touched.
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                    // Clears bit 8, the position of country among the constructor parameters: -1
                    // (0xffffffff) becomes 0xfffffeff.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Only country changes the mask, so this test is true exactly when country was read; if it
        // was absent, mask0 stays -1 and the else branch runs.
        return if (mask0 == 0xfffffeff.toInt()) {
            // All defaulted parameters are present, call the constructor directly.
            DtoOrderLineAddress(
                givenName,
                familyName,
                email,
                streetAddress,
                postalCode,
                city,
                region,
                phone,
                country as String
            )
        } else {
            // Use the synthetic constructor that fills in the missing defaults.
            val localConstructorRef: Constructor<DtoOrderLineAddress> = this.constructorRef
                ?: DtoOrderLineAddress::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For a missing country the mask keeps bit 8 set and country is passed as null; the
            // final null fills the marker parameter.
            localConstructorRef.newInstance(
                givenName,
                familyName,
                email,
                streetAddress,
                postalCode,
                city,
                region,
                phone,
                country,
                mask0, null
            )
        }
    }

    /**
     * Writes every key in the order of options, whatever its value; whether null optional fields
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: DtoOrderLineAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("givenName")
        nullableStringAdapter.toJson(writer, value_.givenName)
        writer.name("familyName")
        nullableStringAdapter.toJson(writer, value_.familyName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("streetAddress")
        nullableStringAdapter.toJson(writer, value_.streetAddress)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("region")
        nullableStringAdapter.toJson(writer, value_.region)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
