/*
 * Reads and writes CartAddOn, with its nullable type and three double amounts. fromJson records
 * which of the four keys appeared in a bit mask, one bit per constructor parameter in declaration
 * order. It uses the plain constructor only when all four appeared. Otherwise a reflective
 * constructor, cached in constructorRef, receives the mask, so each absent property takes its
 * default from CartAddOn. toJson writes the four keys in declaration order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.CartAddOnType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @Auto generated code from CartAddOn
 */
class CartAddOnJsonAdapter(moshi: Moshi) : JsonAdapter<CartAddOn>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "total", "taxes", "grandTotal")

    private val nullableCartAddOnTypeAdapter: JsonAdapter<CartAddOnType?> =
        moshi.adapter(CartAddOnType::class.java, emptySet(), "type")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "total")

    @Volatile
    private var constructorRef: Constructor<CartAddOn>? = null

    override fun fromJson(reader: JsonReader): CartAddOn {
        var type: CartAddOnType? = null
        var total = 0.0
        var taxes = 0.0
        var grandTotal = 0.0

        reader.beginObject()
        var mask = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here; it still clears bit 0 and gives the
                    // same null as the default.
                    type = this.nullableCartAddOnTypeAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    total = this.doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("total", "total", reader)
                    // Bits 1, 2 and 3 (values 2, 4 and 8) mark total, taxes and grandTotal; a JSON
                    // null for any of them throws instead.
                    mask = mask and 2.inv()
                }
                2 -> {
                    taxes = this.doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taxes", "taxes", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    grandTotal = this.doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("grandTotal", "grandTotal", reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -16 is -1 with the low four bits cleared, meaning every key was present. With only total
        // present, the mask is -1 and ~2 = -3, so type, taxes and grandTotal fall back to null,
        // 0.0 and 0.0.
        if (mask == -16) {
            return CartAddOn(type, total, taxes, grandTotal)
        } else {
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter list mirrors CartAddOn's four properties, followed by the int mask
                // and Kotlin's default-argument marker. The lookup runs only when the first
                // partial object arrives and is then cached in the volatile field.
                constructor = CartAddOn::class.java
                        .getDeclaredConstructor(CartAddOnType::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }

            // The mask tells the constructor which arguments to ignore; the values passed for
            // absent keys are only placeholders.
            return constructor.newInstance(type, total, taxes, grandTotal, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CartAddOn?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        this.nullableCartAddOnTypeAdapter.toJson(writer, value_.type)
        writer.name("total")
        this.doubleAdapter.toJson(writer, value_.total)
        writer.name("taxes")
        this.doubleAdapter.toJson(writer, value_.taxes)
        writer.name("grandTotal")
        this.doubleAdapter.toJson(writer, value_.grandTotal)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CartAddOn)"
    }

}
