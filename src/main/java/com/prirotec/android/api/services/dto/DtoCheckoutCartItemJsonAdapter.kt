/*
 * Converts DtoCheckoutCartItem to and from JSON with Moshi, using one child adapter per field
 * type. Reading goes through the object key by key, matches each name against a fixed option table
 * and stores the value in a local, then builds the item once the object closes. cartItemId and
 * addedQuantity are required: a JSON null throws at once, and an absent key throws after the
 * object ends. Writing emits all four keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoCheckoutCartItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoCheckoutCartItem>() {
    /**
     * Option indices 0 to 3 follow this name order; selectName returns one of them, or -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cartItemId",
        "name", "addedQuantity", "totalQuantity")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "cartItemId")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "addedQuantity")

    private val nullableIntAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "totalQuantity")

    override fun fromJson(reader: JsonReader): DtoCheckoutCartItem {
        var cartItemId: Long? = null
        var name: String? = null
        var addedQuantity: Int? = null
        var totalQuantity: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If a key appears twice, the later value wins, because each read overwrites the
                // local.
                0 -> cartItemId = this.longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("cartItemId", "cartItemId", reader)
                1 -> name = this.nullableStringAdapter.fromJson(reader)
                2 -> addedQuantity = this.intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("addedQuantity", "addedQuantity",
                        reader)
                3 -> totalQuantity = this.nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped, name and value both, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only here, after endObject, so an absent key is reported as
        // a missing property rather than an unexpected null.
        return DtoCheckoutCartItem(
            cartItemId = cartItemId ?: throw Util.missingProperty("cartItemId",
                "cartItemId", reader),
            name = name,
            addedQuantity = addedQuantity ?: throw
            Util.missingProperty("addedQuantity", "addedQuantity", reader),
            totalQuantity = totalQuantity
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoCheckoutCartItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cartItemId")
        this.longAdapter.toJson(writer, value.cartItemId)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("addedQuantity")
        this.intAdapter.toJson(writer, value.addedQuantity)
        writer.name("totalQuantity")
        this.nullableIntAdapter.toJson(writer, value.totalQuantity)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length of GeneratedJsonAdapter(DtoCheckoutCartItem): 21 plus 19
     * plus 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DtoCheckoutCartItem")
            .append(')')
    }

}
