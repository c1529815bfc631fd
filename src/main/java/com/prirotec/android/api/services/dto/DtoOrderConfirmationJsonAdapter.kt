/*
 * Converts DtoOrderConfirmation to and from JSON, handing each property to a per-type adapter
 * taken from the given Moshi. Reading stores each known key in a local and records in a bit mask
 * which defaulted properties appeared. It then builds the object with the primary constructor when
 * all appeared, and otherwise with the reflective default-arguments constructor. Writing emits the
 * five properties in declaration order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoOrderConfirmationJsonAdapter(moshi: Moshi) : JsonAdapter<DtoOrderConfirmation>() {
    @Volatile
    private var constructorRef: Constructor<DtoOrderConfirmation>? = null

    /**
     * The order of these keys fixes the indexes that selectName returns, which the when branches
     * in fromJson match, so the two must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("orderId", "shareData", "isFirstOrder", "orderItemsAnalytics", "order")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "orderId")

    private val dtoSocialAdapter: JsonAdapter<DtoSocial> =
        moshi.adapter(DtoSocial::class.java, emptySet(), "shareData")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isFirstOrder")

    private val nullableListOfDtoOrderDealAnalyticsAdapter: JsonAdapter<List<DtoOrderDealAnalytics>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DtoOrderDealAnalytics::class.java),
            emptySet(),
            "orderItemsAnalytics"
        )

    private val nullableDtoOrderAdapter: JsonAdapter<DtoOrder?> =
        moshi.adapter(DtoOrder::class.java, emptySet(), "order")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DtoOrderConfirmation").append(')')
    }

    override fun fromJson(reader: JsonReader): DtoOrderConfirmation {
        // When the key is present, a JSON null is rejected, so the cast in the primary-constructor
        // path only ever sees a Boolean.
        var isFirstOrder: Boolean? = false
        // Set bits mean "use the default": reading isFirstOrder, orderItemsAnalytics or order
        // clears bit 2, 3 or 4 (values 4, 8, 16), taking -1 down by 28 in total.
        var mask = -1
        var orderId: Long? = null
        var shareData: DtoSocial? = null
        var orderItemsAnalytics: List<DtoOrderDealAnalytics>? = null
        var order: DtoOrder? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required keys reject an explicit null here, while a key that is missing
                // altogether is only caught after the loop by missingProperty.
                0 -> orderId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderId", "orderId", reader)
                1 -> shareData = dtoSocialAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shareData", "shareData", reader)
                2 -> {
                    isFirstOrder = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFirstOrder", "isFirstOrder", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null still clears the bit, so null is passed instead of the
                    // default; for both nullable properties these are the same.
                    orderItemsAnalytics = nullableListOfDtoOrderDealAnalyticsAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    order = nullableDtoOrderAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -29 means every property with a default value was read, so the primary constructor can be used
        if (mask == -29) {
            return DtoOrderConfirmation(
                orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
                shareData = shareData ?: throw Util.missingProperty("shareData", "shareData", reader),
                isFirstOrder = isFirstOrder as Boolean,
                orderItemsAnalytics = orderItemsAnalytics,
                order = order
            )
        } else {
            // JSON holding only orderId and shareData leaves mask at -1 and reaches this branch,
            // where the constructor supplies false, null and null.
            val localConstructor: Constructor<DtoOrderConfirmation> = this.constructorRef
                ?: DtoOrderConfirmation::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    DtoSocial::class.java,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    DtoOrder::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask selects the defaults and null fills the marker slot; bits 0 and 1 stay set,
            // but orderId and shareData have no defaults, so the values passed are used.
            return localConstructor.newInstance(
                orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
                shareData ?: throw Util.missingProperty("shareData", "shareData", reader),
                isFirstOrder,
                orderItemsAnalytics,
                order,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected rather than written as JSON null; nullable use requires wrapping
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DtoOrderConfirmation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        longAdapter.toJson(writer, value_.orderId)
        writer.name("shareData")
        dtoSocialAdapter.toJson(writer, value_.shareData)
        writer.name("isFirstOrder")
        booleanAdapter.toJson(writer, value_.isFirstOrder)
        writer.name("orderItemsAnalytics")
        nullableListOfDtoOrderDealAnalyticsAdapter.toJson(writer, value_.orderItemsAnalytics)
        writer.name("order")
        nullableDtoOrderAdapter.toJson(writer, value_.order)
        writer.endObject()
    }
}
