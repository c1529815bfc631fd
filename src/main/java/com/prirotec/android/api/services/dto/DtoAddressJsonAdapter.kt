/*
 * Converts DtoAddress to and from JSON objects with Moshi. fromJson accepts the ten keys in any
 * order, skips unknown ones, and tracks which keys were read in the bitmask mask0. When all ten
 * were read it calls the DtoAddress constructor directly. Otherwise it goes through Kotlin's
 * synthetic defaults constructor, found by reflection and cached in constructorRef, so absent keys
 * take the class's declared defaults. toJson writes all ten keys in the same fixed order. The id
 * value goes through an Int adapter qualified by IntSafe, while one nullable String adapter and
 * one nullable Boolean adapter serve the other fields.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.IntSafe
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAddressJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAddress>() {

    /**
     * Holds the reflected defaults constructor after its first lookup. It is volatile so that one
     * found on one thread is visible to others; two threads racing only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoAddress>? = null

    /**
     * The index of each name here is the branch number in fromJson and also the bit it clears in
     * mask0: index n clears bit n, so the order must stay in step with both.
     */
    private val options = JsonReader.Options.of(
        "id",
        "firstName",
        "lastName",
        "streetAddress",
        "extendedAddress",
        "region",
        "locality",
        "postalCode",
        "countryCodeAlpha2",
        "isDefault"
    )

    /**
     * Uses whatever Int adapter Moshi resolves for the IntSafe qualifier; the "id" argument only
     * labels errors from that lookup.
     */
    private val intAtIntSafeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        setOf(IntSafe()),
        "id"
    )

    /**
     * This single adapter reads and writes all eight String fields; the "firstName" label only
     * appears in lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DtoAddress").append(')')
    }

    override fun fromJson(reader: JsonReader): DtoAddress {
        // Starts at 0 rather than null, so the primitive int slot of the defaults constructor
        // always gets a value; when the key is absent, bit 0 stays set and the constructor
        // substitutes its own default instead.
        var id: Int? = 0
        var firstName: String? = null
        var lastName: String? = null
        var streetAddress: String? = null
        var extendedAddress: String? = null
        var region: String? = null
        var locality: String? = null
        var postalCode: String? = null
        var countryCodeAlpha2: String? = null
        var isDefault: Boolean? = null
        // Starts with all 32 bits set (-1); each key read clears its own bit, so any bit still set
        // in the low ten marks a parameter that was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and its whole value, however deeply nested, are consumed so the
                    // loop stays aligned on the next key.
                    reader.skipName();reader.skipValue()
                }

                0 -> {
                    // Unlike the other fields, a JSON null for id is rejected at once with a
                    // JsonDataException naming the field. The bit is cleared only after a non-null
                    // read.
                    id = intAtIntSafeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    );mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    streetAddress = nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    extendedAddress =
                        nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    region = nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    locality = nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    postalCode = nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    countryCodeAlpha2 =
                        nullableStringAdapter.fromJson(reader);mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    isDefault =
                        nullableBooleanAdapter.fromJson(reader);mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        // endObject fails if the reader is not at the end of this object, so the result is built
        // only after the object is fully consumed.
        reader.endObject();
        // 0xfffffc00 is -1 with the low ten bits cleared, meaning every key was read. For example,
        // if only "id" and "firstName" appear, mask0 ends as 0xfffffffc, which misses this test,
        // and the defaults constructor receives mask0 plus a null marker argument.
        return if (mask0 == 0xfffffc00.toInt()) {
            // id!! cannot throw here because bit 0 clears only after a non-null id was read.
            DtoAddress(
                id = id!!,
                firstName = firstName,
                lastName = lastName,
                streetAddress = streetAddress,
                extendedAddress = extendedAddress,
                region = region,
                locality = locality,
                postalCode = postalCode,
                countryCodeAlpha2 = countryCodeAlpha2,
                isDefault = isDefault
            )
        } else {
            (this.constructorRef
                ?: DtoAddress::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it })
                .newInstance(
                    id,
                    firstName,
                    lastName,
                    streetAddress,
                    extendedAddress,
                    region,
                    locality,
                    postalCode,
                    countryCodeAlpha2,
                    isDefault,
                    mask0,
                    null
                )
        }
    }

    /**
     * A null DtoAddress is rejected rather than written as JSON null; callers must wrap the
     * adapter in nullSafe() for that.
     */
    override fun toJson(writer: JsonWriter, value: DtoAddress?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, with each field delegated to its
        // type's adapter.
        writer.beginObject();
        writer.name("id");
        intAtIntSafeAdapter.toJson(writer, value.id)
        writer.name("firstName");
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName");
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("streetAddress");
        nullableStringAdapter.toJson(writer, value.streetAddress)
        writer.name("extendedAddress");
        nullableStringAdapter.toJson(writer, value.extendedAddress)
        writer.name("region");
        nullableStringAdapter.toJson(writer, value.region)
        writer.name("locality");
        nullableStringAdapter.toJson(writer, value.locality)
        writer.name("postalCode");
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("countryCodeAlpha2");
        nullableStringAdapter.toJson(writer, value.countryCodeAlpha2)
        writer.name("isDefault");
        nullableBooleanAdapter.toJson(writer, value.isDefault)
        writer.endObject()
    }
}
