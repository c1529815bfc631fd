/*
 * Reads and writes DtoKlarnaSession as a JSON object with the keys shipping_address and
 * custom_payment_method_ids. fromJson collects both values and records in mask0 whether the id
 * list was present. It then calls the constructor directly, or uses a cached reflected constructor
 * so that the declared default for the missing list applies. toJson writes both keys in the order
 * of options.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoKlarnaSessionJsonAdapter(moshi: Moshi) : JsonAdapter<DtoKlarnaSession>() {
    /**
     * Indexes 0 and 1 here are the branch numbers in the when of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shipping_address",
            "custom_payment_method_ids")

    private val nullableDtoKlarnaAddressAdapter: JsonAdapter<DtoKlarnaAddress?> =
            moshi.adapter(DtoKlarnaAddress::class.java, emptySet(), "shippingAddress")

    /**
     * Built with Types.newParameterizedType so the adapter lookup keeps the String element type of
     * the list.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "customPaymentMethodIds")

    @Volatile
    private var constructorRef: Constructor<DtoKlarnaSession>? = null

    override fun fromJson(reader: JsonReader): DtoKlarnaSession? {
        var shippingAddress: DtoKlarnaAddress?
        var customPaymentMethodIds: List<String>?
        reader.beginObject()
        // Bit 1 stands for customPaymentMethodIds, the only parameter with a default; no bit is
        // cleared for shippingAddress.
        var mask0 = -1
        shippingAddress = null
        customPaymentMethodIds = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A missing shipping_address leaves the value null, the same as an explicit JSON
                // null.
                0 -> shippingAddress = this.nullableDtoKlarnaAddressAdapter.fromJson(reader)
                1 -> {
                    customPaymentMethodIds = this.nullableListOfStringAdapter.fromJson(reader)
                    // 0xFFFFFFFD is -3: clearing bit 1 marks the list as given even when its JSON
                    // value was null, so an explicit null is kept rather than replaced by the
                    // default.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        val localCustomPaymentMethodIds = customPaymentMethodIds
        // -3 means the key was present; otherwise mask0 is still -1 and the mask path below lets
        // the declared default supply null for the list.
        return if (mask0 == 0xFFFFFFFD.toInt()) {
            DtoKlarnaSession(shippingAddress,
                    localCustomPaymentMethodIds)
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = DtoKlarnaSession::class.java.getDeclaredConstructor(
                        DtoKlarnaAddress::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Arguments follow the reflected signature: the address, the list, the int mask and a
            // null marker.
            constructorRef!!.newInstance(
                    shippingAddress,
                    localCustomPaymentMethodIds,
                    mask0,
                    /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoKlarnaSession?) {
        // A null session is rejected; wrap this adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shipping_address")
        this.nullableDtoKlarnaAddressAdapter.toJson(writer, value_.shippingAddress)
        writer.name("custom_payment_method_ids")
        this.nullableListOfStringAdapter.toJson(writer, value_.customPaymentMethodIds)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("DtoKlarnaSession")
            append(')')
        }
    }
}
