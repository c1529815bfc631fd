/*
 * Converts JSON objects to and from DtoOrder values with Moshi, covering 18 named properties. The
 * adapters for each property type are resolved once from the given Moshi instance when this object
 * is built, then reused on every call. fromJson reads names in any order and records in a bitmask
 * which properties appeared. It then calls DtoOrder's primary constructor if every property was
 * seen, or a reflectively looked-up and cached default-argument constructor if any were missing.
 * toJson writes all 18 properties in a fixed order and rejects a null DtoOrder.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.LongSafe
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class DtoOrderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoOrder>() {
    /**
     * selectName returns the index of a matched name in this list, and the when branches in
     * fromJson depend on those indices. Entries can only be reordered or inserted together with
     * the branch numbers and the mask bits, since bit n belongs to index n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orderId",
        "createdDate",
        "grandTotal",
        "effectiveGrandTotal",
        "refundedTotal",
        "subordersGrandTotal",
        "janeCreditAdjustment",
        "effectiveJaneCreditAdjustment",
        "paidTotal",
        "effectivePaidTotal",
        "newRefundOrderId",
        "refundOrderId",
        "shippingAddress",
        "paymentMethod",
        "suborders",
        "refundSuborders",
        "nonReturnableItems",
        "appliedAddOns",
    )

    /**
     * The third argument only names the property in Moshi's error message if no adapter can be
     * found for the type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "orderId",
    )

    /**
     * This adapter is for a nullable type, so a JSON null yields null without error, unlike the
     * Long and Double reads that are guarded by ?: throw.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(
        Instant::class.java, emptySet(), "createdDate",
    )

    /**
     * All eight Double properties share this one instance, so they are read and written the same
     * way.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!, emptySet(), "grandTotal",
    )

    /**
     * The LongSafe qualifier makes Moshi pick the adapter registered for Long with that
     * annotation. The two refund order ids therefore go through it instead of longAdapter, both on
     * read and on write.
     */
    private val longAtLongSafeAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, setOf(LongSafe()), "newRefundOrderId",
    )

    private val nullableDtoOrderShippingAddressAdapter: JsonAdapter<DtoOrderShippingAddress?> =
        moshi.adapter(DtoOrderShippingAddress::class.java, emptySet(), "shippingAddress")

    private val nullableDtoOrderPaymentMethodAdapter: JsonAdapter<DtoOrderPaymentMethod?> =
        moshi.adapter(DtoOrderPaymentMethod::class.java, emptySet(), "paymentMethod")

    /**
     * Both suborders and refundSuborders use this adapter. The type is built with
     * Types.newParameterizedType because List<DtoSubOrder> has no class literal.
     */
    private val nullableListOfDtoSubOrderAdapter: JsonAdapter<List<DtoSubOrder>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DtoSubOrder::class.java),
            emptySet(), "suborders",
        )

    private val nullableListOfDtoSubOrderItemAdapter: JsonAdapter<List<DtoSubOrderItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DtoSubOrderItem::class.java),
            emptySet(), "nonReturnableItems",
        )

    private val nullableListOfCartAddOnAdapter: JsonAdapter<List<CartAddOn>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CartAddOn::class.java),
            emptySet(), "appliedAddOns",
        )

    @Volatile
    private var constructorRef: Constructor<DtoOrder>? = null

    /**
     * Unknown names are skipped. An explicit JSON null for a Long or Double property raises
     * Util.unexpectedNull. A missing property raises nothing here and is left to DtoOrder's
     * declared defaults.
     */
    override fun fromJson(reader: JsonReader): DtoOrder {
        // These initial values are placeholders. When a property's bit stays set, the
        // default-argument constructor uses DtoOrder's declared default for it instead, where
        // DtoOrder declares one.
        var orderId = 0L
        var createdDate: Instant? = null
        var grandTotal = 0.0
        var effectiveGrandTotal = 0.0
        var refundedTotal = 0.0
        var subordersGrandTotal = 0.0
        var janeCreditAdjustment = 0.0
        var effectiveJaneCreditAdjustment = 0.0
        var paidTotal = 0.0
        var effectivePaidTotal = 0.0
        var newRefundOrderId = 0L
        var refundOrderId = 0L
        var shippingAddress: DtoOrderShippingAddress? = null
        var paymentMethod: DtoOrderPaymentMethod? = null
        var suborders: List<DtoSubOrder>? = null
        var refundSuborders: List<DtoSubOrder>? = null
        var nonReturnableItems: List<DtoSubOrderItem>? = null
        var appliedAddOns: List<CartAddOn>? = null
        // One bit per property; a cleared bit means the property was present in the JSON
        var mask = -1

        // Throws if the next token is not an object, so an array or a primitive at this position
        // fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A result of -1 means the name is not in options. skipValue discards the
                    // whole value, including nested objects and arrays, so extra fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orderId = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderId", "orderId", reader)
                    // Clears bit 0. Each later branch clears bit n for options index n; for
                    // example, index 4 clears 0x10.
                    mask = mask and 1.inv()
                }
                1 -> {
                    createdDate = nullableInstantAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    grandTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("grandTotal", "grandTotal", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    effectiveGrandTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("effectiveGrandTotal", "effectiveGrandTotal", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    refundedTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("refundedTotal", "refundedTotal", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    subordersGrandTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subordersGrandTotal", "subordersGrandTotal", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    janeCreditAdjustment = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("janeCreditAdjustment", "janeCreditAdjustment", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    effectiveJaneCreditAdjustment = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "effectiveJaneCreditAdjustment", "effectiveJaneCreditAdjustment", reader,
                        )
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    paidTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paidTotal", "paidTotal", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    effectivePaidTotal = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("effectivePaidTotal", "effectivePaidTotal", reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    // Read through the LongSafe-qualified adapter rather than longAdapter, but the
                    // null check still applies.
                    newRefundOrderId = longAtLongSafeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("newRefundOrderId", "newRefundOrderId", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    refundOrderId = longAtLongSafeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("refundOrderId", "refundOrderId", reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    shippingAddress = nullableDtoOrderShippingAddressAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    paymentMethod = nullableDtoOrderPaymentMethodAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    suborders = nullableListOfDtoSubOrderAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    refundSuborders = nullableListOfDtoSubOrderAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    nonReturnableItems = nullableListOfDtoSubOrderItemAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }
                17 -> {
                    appliedAddOns = nullableListOfCartAddOnAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFC0000 is -1 with its low 18 bits cleared, meaning every property appeared. Example:
        // JSON with only orderId and grandTotal gives mask = -1 and ~1 and ~4 = 0xFFFFFFFA. That
        // fails this test and takes the reflective path.
        if (mask == 0xFFFC0000.toInt()) {
            // Every value came from the JSON, so the primary constructor is called directly, with
            // no reflection.
            return DtoOrder(
                orderId, createdDate, grandTotal, effectiveGrandTotal, refundedTotal,
                subordersGrandTotal, janeCreditAdjustment, effectiveJaneCreditAdjustment,
                paidTotal, effectivePaidTotal, newRefundOrderId, refundOrderId,
                shippingAddress, paymentMethod, suborders, refundSuborders,
                nonReturnableItems, appliedAddOns,
            )
        }
        var ctor = constructorRef
        if (ctor == null) {
            // The parameter types must match DtoOrder's constructor in order. They are followed by
            // the Int mask and the DefaultConstructorMarker that Kotlin appends to its synthetic
            // default-argument constructor. List parameters appear erased, as plain List.
            ctor = DtoOrder::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, Instant::class.java,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                DtoOrderShippingAddress::class.java, DtoOrderPaymentMethod::class.java,
                List::class.java, List::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }
        // The mask tells that constructor which parameters still need their defaults, and the
        // trailing null fills the marker slot. An exception thrown inside the constructor comes
        // back wrapped by Constructor.newInstance.
        return ctor.newInstance(
            orderId, createdDate, grandTotal, effectiveGrandTotal, refundedTotal,
            subordersGrandTotal, janeCreditAdjustment, effectiveJaneCreditAdjustment,
            paidTotal, effectivePaidTotal, newRefundOrderId, refundOrderId,
            shippingAddress, paymentMethod, suborders, refundSuborders,
            nonReturnableItems, appliedAddOns, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoOrder?) {
        // Rejects null instead of writing a JSON null; a nullable adapter needs this one wrapped
        // with nullSafe().
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        // Every property name is written, in options order, whatever its value. For null values,
        // whether the name appears in the output depends on the writer's serializeNulls setting.
        writer.name("orderId"); longAdapter.toJson(writer, value.orderId)
        writer.name("createdDate"); nullableInstantAdapter.toJson(writer, value.createdDate)
        writer.name("grandTotal"); doubleAdapter.toJson(writer, value.grandTotal)
        writer.name("effectiveGrandTotal"); doubleAdapter.toJson(writer, value.effectiveGrandTotal)
        writer.name("refundedTotal"); doubleAdapter.toJson(writer, value.refundedTotal)
        writer.name("subordersGrandTotal"); doubleAdapter.toJson(writer, value.subordersGrandTotal)
        writer.name("janeCreditAdjustment"); doubleAdapter.toJson(writer, value.janeCreditAdjustment)
        writer.name("effectiveJaneCreditAdjustment"); doubleAdapter.toJson(writer, value.effectiveJaneCreditAdjustment)
        writer.name("paidTotal"); doubleAdapter.toJson(writer, value.paidTotal)
        writer.name("effectivePaidTotal"); doubleAdapter.toJson(writer, value.effectivePaidTotal)
        // Uses the same LongSafe-qualified adapter as the read path.
        writer.name("newRefundOrderId"); longAtLongSafeAdapter.toJson(writer, value.newRefundOrderId)
        writer.name("refundOrderId"); longAtLongSafeAdapter.toJson(writer, value.refundOrderId)
        writer.name("shippingAddress"); nullableDtoOrderShippingAddressAdapter.toJson(writer, value.shippingAddress)
        writer.name("paymentMethod"); nullableDtoOrderPaymentMethodAdapter.toJson(writer, value.paymentMethod)
        writer.name("suborders"); nullableListOfDtoSubOrderAdapter.toJson(writer, value.suborders)
        writer.name("refundSuborders"); nullableListOfDtoSubOrderAdapter.toJson(writer, value.refundSuborders)
        writer.name("nonReturnableItems"); nullableListOfDtoSubOrderItemAdapter.toJson(writer, value.nonReturnableItems)
        writer.name("appliedAddOns"); nullableListOfCartAddOnAdapter.toJson(writer, value.appliedAddOns)
        writer.endObject()
    }

    /**
     * 30 is only an initial capacity for the builder; the result is
     * GeneratedJsonAdapter(DtoOrder).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DtoOrder").append(')')
    }
}
