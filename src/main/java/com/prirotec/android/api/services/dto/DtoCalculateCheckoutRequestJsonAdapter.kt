/*
 * Converts DtoCalculateCheckoutRequest to and from a JSON object with keys shippingAddressId,
 * cartItemQuantities and paymentMethodToken, handing each value to a nullable adapter taken from
 * Moshi at construction. fromJson records in a bit mask which defaultable keys appeared. It then
 * calls the constructor directly, or, when a key was absent, calls a reflected defaults
 * constructor that is looked up once and cached. toJson always writes all three keys in the same
 * order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoCalculateCheckoutRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<DtoCalculateCheckoutRequest>() {

    /**
     * Indices 0, 1 and 2 of these names are the cases matched in fromJson, so reordering them
     * changes which field each case fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shippingAddressId",
            "cartItemQuantities", "paymentMethodToken")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "shippingAddressId")

    private val nullableCollectionOfDtoCartItemQuantityAdapter:
            JsonAdapter<Collection<DtoCartItemQuantity>?> =
            moshi.adapter(Types.newParameterizedType(Collection::class.java,
            DtoCartItemQuantity::class.java), emptySet(), "cartItemQuantities")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "paymentMethodToken")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoCalculateCheckoutRequest>? = null

    override fun fromJson(reader: JsonReader): DtoCalculateCheckoutRequest {
        var shippingAddressId: Int? = null
        var cartItemQuantities: Collection<DtoCartItemQuantity>? = null
        var paymentMethodToken: String? = null

        // All bits start set; reading cartItemQuantities clears bit 1 and paymentMethodToken
        // clears bit 2, while bit 0 is never cleared. A key present with a JSON null still clears
        // its bit, so null is passed instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values; a repeated known key overwrites
                    // the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> shippingAddressId = nullableIntAdapter.fromJson(reader)
                1 -> {
                    cartItemQuantities = nullableCollectionOfDtoCartItemQuantityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    paymentMethodToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()

        // Both keys seen gives 0xfffffff9, so the values are passed as read. Example: JSON with
        // only cartItemQuantities leaves 0xfffffffd, so bit 2 stays set and the constructor below
        // fills paymentMethodToken from its default.
        if (mask0 == 0xfffffff9.toInt()) {
            return DtoCalculateCheckoutRequest(
                    shippingAddressId,
                    cartItemQuantities,
                    paymentMethodToken
            )
        } else {
            val localConstructor = constructorRef
            val constructor: Constructor<DtoCalculateCheckoutRequest>
            if (localConstructor == null) {
                constructor = DtoCalculateCheckoutRequest::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType, Collection::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = constructor
            } else {
                constructor = localConstructor
            }

            // The trailing null fills the marker parameter of the synthetic defaults constructor.
            return constructor.newInstance(shippingAddressId,
                    cartItemQuantities, paymentMethodToken, mask0, null)
        }
    }

    /**
     * Null is refused; wrap with nullSafe to write it.
     */
    override fun toJson(writer: JsonWriter, value_: DtoCalculateCheckoutRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("shippingAddressId")
        nullableIntAdapter.toJson(writer, value_.shippingAddressId)

        writer.name("cartItemQuantities")
        nullableCollectionOfDtoCartItemQuantityAdapter.toJson(writer, value_.cartItemQuantities)

        writer.name("paymentMethodToken")
        nullableStringAdapter.toJson(writer, value_.paymentMethodToken)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 49 is exactly the length of the finished string.
        return StringBuilder(49)
                .append("GeneratedJsonAdapter(").append("DtoCalculateCheckoutRequest")
                .append(')')
                .toString()
    }
}
