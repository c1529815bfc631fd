/*
 * Converts DtoLegacyAddress to and from a JSON object with ten keys. It resolves one delegate
 * adapter per property type from the supplied Moshi and reuses each one across all properties of
 * that type. fromJson reads keys in any order into locals and records whether isDefault and
 * validationStatus appeared. It then builds the object through the primary constructor, or through
 * a reflectively looked-up defaults constructor cached in constructorRef when either key is
 * absent. toJson writes every key in a fixed order, and the writer's serializeNulls setting
 * decides whether null-valued keys appear.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.AddressValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoLegacyAddressJsonAdapter(moshi: Moshi) : JsonAdapter<DtoLegacyAddress>() {
    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * branch numbers in fromJson; inserting a key shifts every later index.
     */
    private val options = JsonReader.Options.of(
        "id",
        "firstName",
        "lastName",
        "address1",
        "address2",
        "city",
        "stateProvinceId",
        "postalCode",
        "isDefault",
        "validationStatus"
    )
    /**
     * The boxed Integer type lets JSON null and absent keys yield null; the same adapter serves
     * both id and stateProvinceId.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")
    /**
     * Serves all six string properties, not only firstName.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "firstName")
    private val nullableBooleanAdapter =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isDefault")
    private val nullableAddressValidationAdapter =
        moshi.adapter<AddressValidation?>(AddressValidation::class.java, emptySet(), "validationStatus")

    @Volatile
    private var constructorRef: Constructor<DtoLegacyAddress>? = null

    override fun fromJson(reader: JsonReader): DtoLegacyAddress {
        var id: Int? = null
        var firstName: String? = null
        var lastName: String? = null
        var address1: String? = null
        var address2: String? = null
        var city: String? = null
        var stateProvinceId: Int? = null
        var postalCode: String? = null
        var isDefault: Boolean? = null
        var validationStatus: AddressValidation? = null
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. For isDefault and validationStatus, an
            // explicit JSON null still clears the bit, so null is passed rather than the class's
            // default.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    address1 = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    address2 = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    city = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    stateProvinceId = nullableIntAdapter.fromJson(reader)
                }
                7 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    isDefault = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 8 (0x100); bits 0 to 7 are never cleared anywhere in this method.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    validationStatus = nullableAddressValidationAdapter.fromJson(reader)
                    // Clears bit 9 (0x200).
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Both the name and its whole value must be consumed, or the reader is left
                    // positioned on the unknown value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys present, -1 with bits 8 and 9 cleared is 0xfffffcff, so the plain
        // constructor runs without reflection. If only isDefault is present, the mask is
        // 0xfffffeff, so the else branch runs with bit 9 still set and validationStatus takes its
        // default.
        return if (mask0 == 0xfffffcff.toInt()) {
            DtoLegacyAddress(
                id = id,
                firstName = firstName,
                lastName = lastName,
                address1 = address1,
                address2 = address2,
                city = city,
                stateProvinceId = stateProvinceId,
                postalCode = postalCode,
                isDefault = isDefault,
                validationStatus = validationStatus
            )
        } else {
            // This parameter list must mirror the ten property types in declaration order,
            // followed by the Int mask and the marker class. If it drifts from the class,
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor = this.constructorRef ?:
                DtoLegacyAddress::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
                    AddressValidation::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments follow the same order as the lookup above, and the marker slot is
            // passed as null.
            localConstructor.newInstance(
                id,
                firstName,
                lastName,
                address1,
                address2,
                city,
                stateProvinceId,
                postalCode,
                isDefault,
                validationStatus,
                mask0,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoLegacyAddress?) {
        // value_ must be non-null; the nullSafe() wrapper handles null before it reaches this
        // method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("address1")
        nullableStringAdapter.toJson(writer, value_.address1)
        writer.name("address2")
        nullableStringAdapter.toJson(writer, value_.address2)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("stateProvinceId")
        nullableIntAdapter.toJson(writer, value_.stateProvinceId)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, value_.postalCode)
        writer.name("isDefault")
        nullableBooleanAdapter.toJson(writer, value_.isDefault)
        writer.name("validationStatus")
        nullableAddressValidationAdapter.toJson(writer, value_.validationStatus)
        writer.endObject()
    }

    /**
     * A capacity of 38 is exact: 21 characters of prefix, 16 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DtoLegacyAddress").append(')')
    }
}
