/*
 * Converts DtoCheckout to and from JSON with Moshi and carries only the five non-transient
 * constructor fields. fromJson collects values into locals and into a bit mask that records which
 * defaulted parameters were seen. It then calls the primary constructor directly or, when a
 * default must apply, calls a reflective constructor that takes the mask and fills in the
 * defaults. That constructor is looked up once and cached in constructorRef. changeAddress and
 * changePayment are never read from JSON, so a parsed DtoCheckout has both set to false and null
 * newDefaultAddress and newDefaultPayment.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoCheckoutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoCheckout>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceData",
        "shippingAddressId", "payments", "cartItemQuantities", "checkoutType")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceData")

    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "shippingAddressId")

    private val listOfDtoPaymentAmountAdapter:
            JsonAdapter<List<DtoPaymentAmount>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DtoPaymentAmount::class.java), emptySet(), "payments")

    private val listOfDtoCartItemQuantityAdapter:
            JsonAdapter<List<DtoCartItemQuantity>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DtoCartItemQuantity::class.java), emptySet(), "cartItemQuantities")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "checkoutType")

    /**
     * Volatile, so a constructor cached by one thread is seen by others. Two threads racing on the
     * first lookup may each fetch it, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<DtoCheckout>? = null

    override fun fromJson(reader: JsonReader): DtoCheckout {
        var deviceData: String? = null
        var shippingAddressId: Int? = null
        var payments: List<DtoPaymentAmount>? = null
        var cartItemQuantities: List<DtoCartItemQuantity>? = null
        var checkoutType: Int = 0
        // Set bits mark constructor parameters that were not read and take their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> deviceData = this.nullableStringAdapter.fromJson(reader)
                1 -> shippingAddressId = this.nullableIntAdapter.fromJson(reader)
                2 -> payments = this.listOfDtoPaymentAmountAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("payments", "payments", reader)
                3 -> {
                    cartItemQuantities =
                        this.listOfDtoCartItemQuantityAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cartItemQuantities",
                            "cartItemQuantities", reader)
                    // Bit 3 (0x8) stands for cartItemQuantities, the fourth constructor parameter.
                    // Clearing it makes the constructor use the parsed list instead of
                    // emptyList().
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    val _checkoutType = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull(
                            "checkoutType", "checkoutType", reader)
                    checkoutType = _checkoutType
                    // Bit 4 (0x10) stands for checkoutType. While it stays set, the default
                    // CheckoutType.REGULAR.value is used instead of the local.
                    mask = mask and 0x00000010.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, with all bits set, clearing bits 3 and 4 gives 0xffffffe7, so the
        // direct call runs only when both cartItemQuantities and checkoutType were read. Bits 5
        // and 6, for the transient flags, stay set in either case. If checkoutType is absent, for
        // example, the mask ends as 0xfffffff7 and the reflective path runs.
        val result = if (mask == 0xffffffe7.toInt()) {
            DtoCheckout(
                deviceData = deviceData,
                shippingAddressId = shippingAddressId,
                payments = payments ?: throw
                Util.missingProperty("payments", "payments", reader),
                cartItemQuantities = cartItemQuantities as
                        List<DtoCartItemQuantity>,
                checkoutType = checkoutType
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter types are the seven properties in declaration order, then the int
                // mask and the constructor marker. They must match DtoCheckout's constructor
                // exactly, or getDeclaredConstructor throws.
                localConstructor = DtoCheckout::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
                    List::class.java, MutableList::class.java, java.lang.Integer.TYPE,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // cartItemQuantities may be null here. Its mask bit is still set, so the default
            // applies, and the two false arguments likewise give way to their defaults.
            localConstructor.newInstance(
                deviceData,
                shippingAddressId,
                payments ?: throw Util.missingProperty("payments",
                    "payments", reader),
                cartItemQuantities,
                checkoutType,
                false,
                false,
                mask,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: DtoCheckout?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceData")
        this.nullableStringAdapter.toJson(writer, value.deviceData)
        writer.name("shippingAddressId")
        this.nullableIntAdapter.toJson(writer, value.shippingAddressId)
        writer.name("payments")
        this.listOfDtoPaymentAmountAdapter.toJson(writer, value.payments)
        writer.name("cartItemQuantities")
        this.listOfDtoCartItemQuantityAdapter.toJson(writer,
            value.cartItemQuantities)
        writer.name("checkoutType")
        this.intAdapter.toJson(writer, value.checkoutType)
        writer.endObject()
    }

    /**
     * Capacity 33 is the length of GeneratedJsonAdapter(DtoCheckout): 21 plus 11 plus 1
     * characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DtoCheckout").append(')')
    }

}
