/*
 * Turns JSON objects into DtoSubOrder values and writes them back out, using Moshi's streaming
 * reader and writer. The constructor looks up one delegate adapter per value type, and every field
 * of that type reuses it. fromJson reads keys in any order into locals and clears a bit in one of
 * two Int masks for each key it meets. When all 38 keys were seen it calls the constructor
 * directly. Otherwise it looks up the Kotlin default-argument constructor once, caches it, and
 * passes the masks so the missing fields take their declared defaults.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

/**
 * Reads DtoSubOrder from JSON and writes it back; the delegate adapters are built once when the
 * Moshi instance is passed in, so an instance can be reused for many reads and writes.
 */
@Suppress("unused")
public class DtoSubOrderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoSubOrder>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson and the mask bits depend on it: reordering, inserting or removing a name without
     * renumbering those branches would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("suborderId",
            "refundSuborderId",
            "subtotal",
            "effectiveSubtotal", "shippingTotal", "effectiveShippingTotal", "taxTotal",
            "effectiveTaxTotal",
            "grandTotal", "effectiveGrandTotal", "refundedTotal", "janeCreditAdjustment",
            "effectiveJaneCreditAdjustment", "returnShippingAdjustment", "paidTotal",
            "effectivePaidTotal",
            "refundStatus", "sellerAccountId", "sellerCompanyName", "sellerEmail", "isGiftCard",
            "isDeliveredElectronically", "shippingStatus", "suborderStatus", "shippedDate",
            "shipsByDate", "estimatedDeliveryDate", "deliveredDate", "trackingNumber", "trackingUrl",
            "carrier", "averageShipTime", "returnLabelUrl", "returnByDate", "isReviewable",
            "customerCanCancel", "payments", "items")

    /**
     * Shared by suborderId, refundSuborderId and sellerAccountId; the last argument only names the
     * field in lookup-failure messages.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "suborderId")

    /**
     * One adapter for all 14 money fields, indices 2 through 15; it is the primitive double type,
     * so a JSON null ends in the unexpectedNull throw in fromJson.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "subtotal")

    /**
     * Shared by the ten nullable text fields, including returnByDate, which is read as plain text
     * and not as an Instant.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "refundStatus")

    /**
     * Serves the four non-null flags: isGiftCard, isDeliveredElectronically, isReviewable and
     * customerCanCancel.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isGiftCard")

    /**
     * Serves the four Instant dates; the Moshi given to the constructor must be able to supply an
     * Instant adapter, or building this class fails.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> =
            moshi.adapter(Instant::class.java, emptySet(), "shippedDate")

    /**
     * Uses the boxed Double type so averageShipTime can be null, unlike the primitive
     * doubleAdapter above.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "averageShipTime")

    /**
     * Element adapters for DtoOrderPaymentMethod come from the same Moshi; a JSON null yields a
     * null list.
     */
    private val nullableListOfDtoOrderPaymentMethodAdapter:
                                            JsonAdapter<List<DtoOrderPaymentMethod>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    DtoOrderPaymentMethod::class.java), emptySet(), "payments")

    /**
     * Same pattern for items; the whole list may be null, and each element is read by the
     * DtoSubOrderItem adapter Moshi supplies.
     */
    private val nullableListOfDtoSubOrderItemAdapter: JsonAdapter<List<DtoSubOrderItem>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    DtoSubOrderItem::class.java), emptySet(), "items")

    /**
     * Caches the default-argument constructor after the first partial read; volatile so a
     * reference stored by one thread is seen by others, and two threads racing both store an equal
     * constructor, so the race costs only a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoSubOrder>? = null

    /**
     * Reads one JSON object; unknown keys are skipped, a null for a non-null field throws, and a
     * key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): DtoSubOrder {
        // These starting values are placeholders only; when a key is absent the default-argument
        // constructor ignores the placeholder and applies the class's own default, guided by the
        // masks.
        var suborderId = 0L
        var refundSuborderId = 0L
        var subtotal = 0.0
        var effectiveSubtotal = 0.0
        var shippingTotal = 0.0
        var effectiveShippingTotal = 0.0
        var taxTotal = 0.0
        var effectiveTaxTotal = 0.0
        var grandTotal = 0.0
        var effectiveGrandTotal = 0.0
        var refundedTotal = 0.0
        var janeCreditAdjustment = 0.0
        var effectiveJaneCreditAdjustment = 0.0
        var returnShippingAdjustment = 0.0
        var paidTotal = 0.0
        var effectivePaidTotal = 0.0
        var refundStatus: String? = null
        var sellerAccountId = 0L
        var sellerCompanyName: String? = null
        var sellerEmail: String? = null
        var isGiftCard = false
        var isDeliveredElectronically = false
        var shippingStatus: String? = null
        var suborderStatus: String? = null
        var shippedDate: Instant? = null
        var shipsByDate: Instant? = null
        var estimatedDeliveryDate: Instant? = null
        var deliveredDate: Instant? = null
        var trackingNumber: String? = null
        var trackingUrl: String? = null
        var carrier: String? = null
        var averageShipTime: Double? = null
        var returnLabelUrl: String? = null
        var returnByDate: String? = null
        var isReviewable = false
        var customerCanCancel = false
        var payments: List<DtoOrderPaymentMethod>? = null
        var items: List<DtoSubOrderItem>? = null
        // Both masks start with every bit set; each key read clears its bit, so a set bit later
        // means absent. Bits 0 to 31 of mask0 cover indices 0 to 31, bits 0 to 5 of mask1 cover
        // indices 32 to 37.
        var mask0 = -1
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the key against options and returns its index, or -1 when the key
            // is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipName drops the key and skipValue drops its whole
                    // value, nested objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
                0 -> {
                    // The elvis throw turns a null from the delegate into a JsonDataException
                    // naming suborderId, so a primitive field never gets a silent zero.
                    suborderId = longAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("suborderId",
                                    "suborderId", reader)
                    // Clearing bit 0 records that suborderId came from JSON, so the constructor
                    // must not replace it with its default.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    refundSuborderId = longAdapter.fromJson(reader) ?:
                                        throw Util.unexpectedNull("refundSuborderId",
                                            "refundSuborderId", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    subtotal = doubleAdapter.fromJson(reader) ?:
                               throw Util.unexpectedNull("subtotal", "subtotal", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    effectiveSubtotal = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("effectiveSubtotal",
                            "effectiveSubtotal", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    shippingTotal = doubleAdapter.fromJson(reader) ?:
                                    throw Util.unexpectedNull("shippingTotal",
                                        "shippingTotal", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    effectiveShippingTotal = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("effectiveShippingTotal",
                            "effectiveShippingTotal", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    taxTotal = doubleAdapter.fromJson(reader) ?:
                               throw Util.unexpectedNull("taxTotal", "taxTotal", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    effectiveTaxTotal = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("effectiveTaxTotal", "effectiveTaxTotal",
                            reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    grandTotal = doubleAdapter.fromJson(reader) ?:
                                 throw Util.unexpectedNull("grandTotal",
                                     "grandTotal", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    effectiveGrandTotal = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("effectiveGrandTotal", "effectiveGrandTotal",
                            reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    refundedTotal = doubleAdapter.fromJson(reader) ?:
                                    throw Util.unexpectedNull("refundedTotal",
                                        "refundedTotal", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    janeCreditAdjustment = doubleAdapter.fromJson(reader) ?: throw Util
                           .unexpectedNull("janeCreditAdjustment",
                               "janeCreditAdjustment", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    effectiveJaneCreditAdjustment = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("effectiveJaneCreditAdjustment",
                            "effectiveJaneCreditAdjustment", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    returnShippingAdjustment = doubleAdapter.fromJson(reader) ?: throw Util
                            .unexpectedNull("returnShippingAdjustment",
                                "returnShippingAdjustment", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    paidTotal = doubleAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("paidTotal", "paidTotal", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    effectivePaidTotal = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("effectivePaidTotal",
                            "effectivePaidTotal", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives null
                    // here instead of refundStatus's default.
                    refundStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    // Same null rule as the other Long fields; sellerAccountId sits at index 17,
                    // between two nullable strings.
                    sellerAccountId = longAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("sellerAccountId",
                            "sellerAccountId", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    sellerCompanyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    sellerEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    // A JSON null here throws through unexpectedNull; there is no fallback to
                    // false.
                    isGiftCard = booleanAdapter.fromJson(reader) ?:
                                 throw Util.unexpectedNull("isGiftCard", "isGiftCard", reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    isDeliveredElectronically = booleanAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("isDeliveredElectronically", "isDeliveredElectronically",
                            reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    shippingStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    suborderStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    // Instant parsing is left to the delegate adapter, and a null date is kept as
                    // null while still marking the key present.
                    shippedDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    shipsByDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    estimatedDeliveryDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    deliveredDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    trackingNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    trackingUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    carrier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                31 -> {
                    averageShipTime = nullableDoubleAdapter.fromJson(reader)
                    // Index 31 uses the sign bit: 1 shl 31 is Int.MIN_VALUE and its inverse is
                    // 0x7FFFFFFF, so clearing it still works on a signed Int.
                    mask0 = mask0 and (1 shl 31).inv()
                }
                32 -> {
                    returnLabelUrl = nullableStringAdapter.fromJson(reader)
                    // From index 32 on, bits go into mask1 starting again at bit 0, because one
                    // Int holds only 32 flags.
                    mask1 = mask1 and (1 shl 0).inv()
                }
                33 -> {
                    returnByDate = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 1).inv()
                }
                34 -> {
                    isReviewable = booleanAdapter.fromJson(reader) ?:
                                   throw Util.unexpectedNull("isReviewable", "isReviewable", reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                35 -> {
                    // The first argument is the Kotlin property name canCancel and the second is
                    // the JSON key customerCanCancel, so the error message can name both.
                    customerCanCancel = booleanAdapter.fromJson(reader) ?: throw Util
                                        .unexpectedNull("canCancel", "customerCanCancel",
                                                reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
                36 -> {
                    payments = nullableListOfDtoOrderPaymentMethodAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 4).inv()
                }
                37 -> {
                    items = nullableListOfDtoSubOrderItemAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 5).inv()
                }
            }
        }
        // endObject consumes the closing brace; without it the reader would be left inside this
        // object for whoever reads next.
        reader.endObject()
        // Example: all 38 keys present gives mask0 == 0, and mask1 == -1 with bits 0 to 5 cleared
        // gives 0xFFFFFFC0. If only items were missing, mask1 would be 0xFFFFFFE0 and the
        // reflective path below would run; if only carrier were missing, mask0 would be
        // 0x40000000.
        if (mask0 == 0 && mask1 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DtoSubOrder(
                suborderId = suborderId,
                refundSuborderId = refundSuborderId,
                subtotal = subtotal,
                effectiveSubtotal = effectiveSubtotal,
                shippingTotal = shippingTotal,
                effectiveShippingTotal = effectiveShippingTotal,
                taxTotal = taxTotal,
                effectiveTaxTotal = effectiveTaxTotal,
                grandTotal = grandTotal,
                effectiveGrandTotal = effectiveGrandTotal,
                refundedTotal = refundedTotal,
                janeCreditAdjustment = janeCreditAdjustment,
                effectiveJaneCreditAdjustment = effectiveJaneCreditAdjustment,
                returnShippingAdjustment = returnShippingAdjustment,
                paidTotal = paidTotal,
                effectivePaidTotal = effectivePaidTotal,
                refundStatus = refundStatus,
                sellerAccountId = sellerAccountId,
                sellerCompanyName = sellerCompanyName,
                sellerEmail = sellerEmail,
                isGiftCard = isGiftCard,
                isDeliveredElectronically = isDeliveredElectronically,
                shippingStatus = shippingStatus,
                suborderStatus = suborderStatus,
                shippedDate = shippedDate,
                shipsByDate = shipsByDate,
                estimatedDeliveryDate = estimatedDeliveryDate,
                deliveredDate = deliveredDate,
                trackingNumber = trackingNumber,
                trackingUrl = trackingUrl,
                carrier = carrier,
                averageShipTime = averageShipTime,
                returnLabelUrl = returnLabelUrl,
                returnByDate = returnByDate,
                isReviewable = isReviewable,
                canCancel = customerCanCancel,
                payments = payments,
                items = items
            )
        }

        // Reached when any key was absent; the default-argument constructor takes the 38 values in
        // declaration order, then the two masks and a marker slot. The type list must match
        // DtoSubOrder's parameters exactly, or the lookup throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<DtoSubOrder> = this.constructorRef ?:
            DtoSubOrder::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Instant::class.java,
                    Instant::class.java, Instant::class.java, Instant::class.java,
                    String::class.java, String::class.java, String::class.java, Double::class.javaObjectType,
                    String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Values are boxed for the reflective call; each set mask bit tells the constructor to use
        // the default for that slot and ignore the placeholder, and the trailing null fills the
        // marker slot. An exception thrown by the constructor comes back wrapped by reflection.
        return localConstructor.newInstance(suborderId, refundSuborderId, subtotal,
                effectiveSubtotal,
                shippingTotal, effectiveShippingTotal, taxTotal, effectiveTaxTotal, grandTotal,
                effectiveGrandTotal,
                refundedTotal, janeCreditAdjustment, effectiveJaneCreditAdjustment,
                returnShippingAdjustment,
                paidTotal, effectivePaidTotal, refundStatus, sellerAccountId, sellerCompanyName,
                sellerEmail,
                isGiftCard, isDeliveredElectronically, shippingStatus, suborderStatus,
                shippedDate, shipsByDate,
                estimatedDeliveryDate, deliveredDate, trackingNumber, trackingUrl, carrier,
                averageShipTime,
                returnLabelUrl, returnByDate, isReviewable, customerCanCancel, payments, items,
                mask0, mask1,
                null)
    }

    /**
     * Writes every property as one JSON object; this adapter rejects a null value itself, so
     * nullable DtoSubOrder values need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: DtoSubOrder?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        // Keys are written in the same order as options, all 38 every time. A null property is
        // written as a null value, and the writer's serializeNulls setting decides whether that
        // pair is emitted or dropped.
        writer.beginObject()
        writer.name("suborderId")
        // A primitive Long is boxed for the delegate adapter and is never null, so this pair is
        // always written.
        longAdapter.toJson(writer, value.suborderId)
        writer.name("refundSuborderId")
        longAdapter.toJson(writer, value.refundSuborderId)
        writer.name("subtotal")
        doubleAdapter.toJson(writer, value.subtotal)
        writer.name("effectiveSubtotal")
        doubleAdapter.toJson(writer, value.effectiveSubtotal)
        writer.name("shippingTotal")
        doubleAdapter.toJson(writer, value.shippingTotal)
        writer.name("effectiveShippingTotal")
        doubleAdapter.toJson(writer, value.effectiveShippingTotal)
        writer.name("taxTotal")
        doubleAdapter.toJson(writer, value.taxTotal)
        writer.name("effectiveTaxTotal")
        doubleAdapter.toJson(writer, value.effectiveTaxTotal)
        writer.name("grandTotal")
        doubleAdapter.toJson(writer, value.grandTotal)
        writer.name("effectiveGrandTotal")
        doubleAdapter.toJson(writer, value.effectiveGrandTotal)
        writer.name("refundedTotal")
        doubleAdapter.toJson(writer, value.refundedTotal)
        writer.name("janeCreditAdjustment")
        doubleAdapter.toJson(writer, value.janeCreditAdjustment)
        writer.name("effectiveJaneCreditAdjustment")
        doubleAdapter.toJson(writer, value.effectiveJaneCreditAdjustment)
        writer.name("returnShippingAdjustment")
        doubleAdapter.toJson(writer, value.returnShippingAdjustment)
        writer.name("paidTotal")
        doubleAdapter.toJson(writer, value.paidTotal)
        writer.name("effectivePaidTotal")
        doubleAdapter.toJson(writer, value.effectivePaidTotal)
        writer.name("refundStatus")
        // A null refundStatus goes to the nullable adapter, which writes a JSON null instead of
        // throwing.
        nullableStringAdapter.toJson(writer, value.refundStatus)
        writer.name("sellerAccountId")
        longAdapter.toJson(writer, value.sellerAccountId)
        writer.name("sellerCompanyName")
        nullableStringAdapter.toJson(writer, value.sellerCompanyName)
        writer.name("sellerEmail")
        nullableStringAdapter.toJson(writer, value.sellerEmail)
        writer.name("isGiftCard")
        booleanAdapter.toJson(writer, value.isGiftCard)
        writer.name("isDeliveredElectronically")
        booleanAdapter.toJson(writer, value.isDeliveredElectronically)
        writer.name("shippingStatus")
        nullableStringAdapter.toJson(writer, value.shippingStatus)
        writer.name("suborderStatus")
        nullableStringAdapter.toJson(writer, value.suborderStatus)
        writer.name("shippedDate")
        // Dates go through the same Instant adapter used for reading, so the written form can be
        // read back by fromJson.
        nullableInstantAdapter.toJson(writer, value.shippedDate)
        writer.name("shipsByDate")
        nullableInstantAdapter.toJson(writer, value.shipsByDate)
        writer.name("estimatedDeliveryDate")
        nullableInstantAdapter.toJson(writer, value.estimatedDeliveryDate)
        writer.name("deliveredDate")
        nullableInstantAdapter.toJson(writer, value.deliveredDate)
        writer.name("trackingNumber")
        nullableStringAdapter.toJson(writer, value.trackingNumber)
        writer.name("trackingUrl")
        nullableStringAdapter.toJson(writer, value.trackingUrl)
        writer.name("carrier")
        nullableStringAdapter.toJson(writer, value.carrier)
        writer.name("averageShipTime")
        // averageShipTime uses the boxed adapter, so a null value is written as null, not as zero.
        nullableDoubleAdapter.toJson(writer, value.averageShipTime)
        writer.name("returnLabelUrl")
        nullableStringAdapter.toJson(writer, value.returnLabelUrl)
        writer.name("returnByDate")
        // returnByDate is written as plain text, matching how fromJson reads it with the string
        // adapter.
        nullableStringAdapter.toJson(writer, value.returnByDate)
        writer.name("isReviewable")
        booleanAdapter.toJson(writer, value.isReviewable)
        writer.name("customerCanCancel")
        // The property canCancel is written under the key customerCanCancel, the same key fromJson
        // reads it from, so a written object reads back to the same flag.
        booleanAdapter.toJson(writer, value.canCancel)
        writer.name("payments")
        // The list adapters write each element through the element type's own adapter; a null list
        // becomes a single null value.
        nullableListOfDtoOrderPaymentMethodAdapter.toJson(writer, value.payments)
        writer.name("items")
        nullableListOfDtoSubOrderItemAdapter.toJson(writer, value.items)
        // endObject closes the object; the writer raises an error if the names and values written
        // above are left unbalanced.
        writer.endObject()
    }

    /**
     * Names the adapter and its target type for logs and error messages.
     */
    override fun toString(): String {
        // The capacity 33 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 11 for "DtoSubOrder" and 1 for the closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("DtoSubOrder").append(')')
        }
    }
}
