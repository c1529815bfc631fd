/*
 * Converts DtoCcModel to and from JSON objects. fromJson matches each key against a fixed options
 * list and decodes it with one of four delegate adapters. For every parameter that has a default,
 * it also clears one bit in a mask. If every defaulted key was seen, it calls the ordinary
 * constructor. Otherwise it calls the Kotlin synthetic defaults constructor through reflection,
 * cached in constructorRef, so missing keys take their declared defaults. toJson writes all
 * thirteen keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // DtoCcModel is a Kotlin `data class` annotated [JsonClass]
 * // with Moshi-compatible properties, like this:
 * @JsonClass(generateAdapter = true)
 * data class DtoCcModel(
 *   @Json(name = "uniqueNumberIdentifier") val guid: String?,
 *   val token: String,
 *   val cardType: String? = null,
 *   val maskedNumber: String? = null,
 *   val imageUrl: String? = null,
 *   val lastFour: String? = null,
 *   val bin: String? = null,
 *   val cardholderName: String? = null,
 *   val customerId: String? = null,
 *   val expirationMonth: String? = null,
 *   val expirationYear: String? = null,
 *   val billingAddress: DtoAddress? = null,
 *   val isDefault: Boolean = false
 * )
 * ```
 */
class DtoCcModelJsonAdapter(moshi: Moshi) : JsonAdapter<DtoCcModel>() {
    /**
     * Positions in this list are the indexes selectName returns, so uniqueNumberIdentifier is 0
     * and isDefault is 12; reordering entries without reordering the when branches in fromJson
     * would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uniqueNumberIdentifier",
        "token", "cardType", "maskedNumber", "imageUrl", "lastFour", "bin", "cardholderName",
        "customerId", "expirationMonth", "expirationYear", "billingAddress", "isDefault")

    /**
     * Shared by all ten nullable String properties, though it is created under the name guid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "guid")

    /**
     * Used only for token; a null result for it is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    private val nullableDtoAddressAdapter: JsonAdapter<DtoAddress?> =
        moshi.adapter(DtoAddress::class.java, emptySet(), "billingAddress")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isDefault")

    @Volatile
    private var constructorRef: Constructor<DtoCcModel>? = null

    /**
     * Reads one JSON object and skips unknown keys. A missing or null token, or a null isDefault,
     * throws; a key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): DtoCcModel {
        var guid: String? = null
        var token: String? = null
        var cardType: String? = null
        var maskedNumber: String? = null
        var imageUrl: String? = null
        var lastFour: String? = null
        var bin: String? = null
        var cardholderName: String? = null
        var customerId: String? = null
        var expirationMonth: String? = null
        var expirationYear: String? = null
        var billingAddress: DtoAddress? = null
        // Starts as false rather than null so the reflective call can pass a plain boolean when
        // the key is absent; the mask then makes the constructor use the declared default.
        var isDefault: Boolean? = false
        // All bits start set, and bit i stands for constructor parameter i. Clearing a bit records
        // that the value was read. Only bits 2 to 12, cardType to isDefault, are ever cleared,
        // because guid and token have no defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // guid clears no bit: it has no default, so when absent it stays null and is
                // passed as null.
                0 -> guid = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for token throws here; an absent token throws when the
                // object is built.
                1 -> token = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("token", "token", reader)
                2 -> {
                    cardType = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, turning -1 into 0xfffffffb; each later branch clears the bit
                    // matching its option index, up to bit 12 for isDefault.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    maskedNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    lastFour = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    bin = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    cardholderName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    customerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    expirationMonth = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    expirationYear = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    billingAddress = nullableDtoAddressAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    // A JSON null for isDefault throws instead of falling back to false.
                    isDefault = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isDefault", "isDefault", reader)
                    mask = mask and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffe003 has bits 0, 1 and 13 to 31 set and bits 2 to 12 clear, reached only when all
        // eleven defaulted keys were read. For example, JSON with only uniqueNumberIdentifier,
        // token and cardType leaves the mask at 0xfffffffb, so the reflective branch runs.
        if (mask == 0xffffe003.toInt()) {
            // All parameters present, we can use the default constructor
            return DtoCcModel(
                guid = guid,
                token = token ?: throw Util.missingProperty("token", "token", reader),
                cardType = cardType,
                maskedNumber = maskedNumber,
                imageUrl = imageUrl,
                lastFour = lastFour,
                bin = bin,
                cardholderName = cardholderName,
                customerId = customerId,
                expirationMonth = expirationMonth,
                expirationYear = expirationYear,
                billingAddress = billingAddress,
                isDefault = isDefault!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which recognizes missing
            // optionals with a set mask parameter
            var constructorRef = this.constructorRef
            // Reading the field once into a local keeps the null check and the call on the same
            // reference.
            if (constructorRef == null) {
                // The parameter types must match the data class constructor in order, followed by
                // the int mask and the marker type; changing a DtoCcModel property without
                // updating this list makes the lookup throw NoSuchMethodException.
                constructorRef = DtoCcModel::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, DtoAddress::class.java, Boolean::class.java,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Bits still set in the mask make the constructor substitute declared defaults. In the
            // earlier example, maskedNumber through billingAddress become null and isDefault
            // becomes false. The trailing null fills the marker parameter.
            val userAddressResult = constructorRef.newInstance(
                guid,
                token ?: throw Util.missingProperty("token", "token", reader),
                cardType,
                maskedNumber,
                imageUrl,
                lastFour,
                bin,
                cardholderName,
                customerId,
                expirationMonth,
                expirationYear,
                billingAddress,
                isDefault,
                mask,
                null
            )
            return userAddressResult
        }
    }

    /**
     * Emits every key in declared order whatever its value; whether null values appear depends on
     * the writer's serializeNulls setting. A null value throws, so callers needing null support
     * must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DtoCcModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uniqueNumberIdentifier")
        nullableStringAdapter.toJson(writer, value.guid)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("cardType")
        nullableStringAdapter.toJson(writer, value.cardType)
        writer.name("maskedNumber")
        nullableStringAdapter.toJson(writer, value.maskedNumber)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("lastFour")
        nullableStringAdapter.toJson(writer, value.lastFour)
        writer.name("bin")
        nullableStringAdapter.toJson(writer, value.bin)
        writer.name("cardholderName")
        nullableStringAdapter.toJson(writer, value.cardholderName)
        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value.customerId)
        writer.name("expirationMonth")
        nullableStringAdapter.toJson(writer, value.expirationMonth)
        writer.name("expirationYear")
        nullableStringAdapter.toJson(writer, value.expirationYear)
        writer.name("billingAddress")
        nullableDtoAddressAdapter.toJson(writer, value.billingAddress)
        writer.name("isDefault")
        booleanAdapter.toJson(writer, value.isDefault)
        writer.endObject()
    }

    /**
     * Identifies this adapter by its target type when printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(DtoCcModel)"
}
