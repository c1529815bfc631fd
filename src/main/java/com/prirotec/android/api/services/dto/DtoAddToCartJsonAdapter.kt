/*
 * Converts DtoAddToCart to and from JSON through Moshi, using long, int, nullable-string and
 * List<DtoSelectedOption> adapters built once. fromJson clears one mask bit per key read. With all
 * four keys present it calls the constructor directly; otherwise it calls the cached
 * default-arguments constructor, so missing keys take the class defaults (dealId 0, empty options,
 * quantity 1, variant null). toJson writes all four keys in declaration order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAddToCartJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAddToCart>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dealId", "options", "quantity", "variant")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "dealId")

    /**
     * The adapter is requested as List<DtoSelectedOption>; the constructor lookup below also uses
     * java.util.List for this parameter.
     */
    private val mutableListOfDtoSelectedOptionAdapter: JsonAdapter<MutableList<DtoSelectedOption>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DtoSelectedOption::class.java), emptySet(), "options")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "quantity")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "variant")

    @Volatile
    private var constructorRef: Constructor<DtoAddToCart>? = null

    override fun fromJson(reader: JsonReader): DtoAddToCart {
        var dealId: Long = 0L
        // Nullable only until read: a JSON null for options throws below, so this is non-null once
        // bit 1 is cleared.
        var options_: MutableList<DtoSelectedOption>? = null
        // Starts at 0, but when the key is absent the default-arguments path supplies the declared
        // default of 1 instead.
        var quantity: Int = 0
        var variant: String? = null
        // Each cleared bit marks a property present in the JSON; set bits fall back to constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    dealId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId", "dealId", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    options_ = mutableListOfDtoSelectedOptionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("options_", "options", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    quantity = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    variant = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four keys were read. For example, JSON without quantity leaves bit
        // 2 set, giving 0xfffffff4, so the else branch builds the object with quantity 1.
        return if (mask0 == 0xfffffff0.toInt()) {
            // options_!! holds here because reaching this branch means the options branch ran and
            // rejected null.
            DtoAddToCart(
                dealId,
                options_!!,
                quantity,
                variant
            )
        } else {
            // The parameter types are the four properties, the int mask and the marker slot,
            // looked up once and then reused.
            val localConstructor: Constructor<DtoAddToCart> = this.constructorRef ?: DtoAddToCart::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // options_ may still be null here; its set mask bit makes the constructor use an empty
            // list in its place.
            localConstructor.newInstance(
                dealId,
                options_,
                quantity,
                variant,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoAddToCart?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dealId")
        longAdapter.toJson(writer, value_.dealId)
        writer.name("options")
        mutableListOfDtoSelectedOptionAdapter.toJson(writer, value_.options)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("variant")
        nullableStringAdapter.toJson(writer, value_.variant)
        writer.endObject()
    }

    /**
     * 34 is the exact output length: 21, plus 12 for "DtoAddToCart", plus 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DtoAddToCart").append(')')
    }
}
