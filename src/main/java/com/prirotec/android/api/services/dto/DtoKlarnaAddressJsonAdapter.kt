/*
 * Converts DtoKlarnaAddress to and from a JSON object with snake_case keys, reading eleven string
 * fields of which only country must be non-null. fromJson matches each key against options by
 * index and fills local variables. It tracks in mask0 whether country was seen, then builds the
 * object either with the plain constructor or with a cached reflected constructor that also takes
 * a bit mask. toJson writes the same keys in the same order, so the options list, the when
 * branches and the writes must stay aligned.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoKlarnaAddressJsonAdapter(moshi: Moshi) : JsonAdapter<DtoKlarnaAddress>() {
    /**
     * The position of each name here is the index selectName returns, so the numbers in the when
     * branches of fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "given_name",
            "family_name",
            "email",
            "title",
            "street_address",
            "street_address2",
            "postal_code",
            "city",
            "region",
            "phone",
            "country")

    /**
     * Both adapters come from the same String lookup; the difference in use is that only the
     * result for country is checked for null in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "givenName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "country")

    /**
     * Caches the reflected constructor for the mask path. Volatile makes a reference stored by one
     * thread visible to others, and a race only means the lookup runs more than once.
     */
    @Volatile
    private var constructorRef: Constructor<DtoKlarnaAddress>? = null

    override fun fromJson(reader: JsonReader): DtoKlarnaAddress? {
        var givenName: String?
        var familyName: String?
        var email: String?
        var title: String?
        var streetAddress: String?
        var streetAddress2: String?
        var postalCode: String?
        var city: String?
        var region: String?
        var phone: String?
        var country: String?
        reader.beginObject()
        // All 32 bits start set, and a bit is cleared once its key is read; only bit 10, for
        // country, is ever cleared here.
        var mask0 = -1
        givenName = null
        familyName = null
        email = null
        title = null
        streetAddress = null
        streetAddress2 = null
        postalCode = null
        city = null
        region = null
        phone = null
        country = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys not in options are skipped together with their whole value, so unknown
                    // fields are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> givenName = this.nullableStringAdapter.fromJson(reader)
                1 -> familyName = this.nullableStringAdapter.fromJson(reader)
                2 -> email = this.nullableStringAdapter.fromJson(reader)
                3 -> title = this.nullableStringAdapter.fromJson(reader)
                4 -> streetAddress = this.nullableStringAdapter.fromJson(reader)
                5 -> streetAddress2 = this.nullableStringAdapter.fromJson(reader)
                6 -> postalCode = this.nullableStringAdapter.fromJson(reader)
                7 -> city = this.nullableStringAdapter.fromJson(reader)
                8 -> region = this.nullableStringAdapter.fromJson(reader)
                9 -> phone = this.nullableStringAdapter.fromJson(reader)
                10 -> {
                    country = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null for country fails here with the reader's path, while
                    // the other ten fields accept null.
                    if (country == null) {
                        throw Util.unexpectedNull("country", "country", reader)
                    }
                    // Example: -1 with bit 0x400 (1024) cleared gives -1025, the value tested
                    // after the loop.
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        val localCountry = country
        // -1025 means country was read, so the !! below cannot fail; a repeated country key just
        // overwrites the earlier value.
        return if (mask0 == -1025) {
            DtoKlarnaAddress(
                    givenName,
                    familyName,
                    email,
                    title,
                    streetAddress,
                    streetAddress2,
                    postalCode,
                    city,
                    region,
                    phone,
                    localCountry!!)
        } else {
            // Reached only when country was absent: mask0 is still -1 and country is null, and the
            // constructor applies the class's own default handling to each parameter whose bit is
            // set.
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The looked-up signature must match the class exactly: eleven String parameters,
                // an int mask and the marker type.
                constructorRef = DtoKlarnaAddress::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            constructorRef!!.newInstance(
                    givenName,
                    familyName,
                    email,
                    title,
                    streetAddress,
                    streetAddress2,
                    postalCode,
                    city,
                    region,
                    phone,
                    localCountry,
                    mask0,
                    /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoKlarnaAddress?) {
        // Null is rejected instead of being written as JSON null; callers that need null must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written on each call, in the same order as options, with null values going
        // through the nullable adapter.
        writer.name("given_name")
        this.nullableStringAdapter.toJson(writer, value_.givenName)
        writer.name("family_name")
        this.nullableStringAdapter.toJson(writer, value_.familyName)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("street_address")
        this.nullableStringAdapter.toJson(writer, value_.streetAddress)
        writer.name("street_address2")
        this.nullableStringAdapter.toJson(writer, value_.streetAddress2)
        writer.name("postal_code")
        this.nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("city")
        this.nullableStringAdapter.toJson(writer, value_.city)
        writer.name("region")
        this.nullableStringAdapter.toJson(writer, value_.region)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("country")
        // country uses the non-null adapter, matching how it is read.
        this.stringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is only the builder's starting capacity, not a length limit.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("DtoKlarnaAddress")
            append(')')
        }
    }
}
