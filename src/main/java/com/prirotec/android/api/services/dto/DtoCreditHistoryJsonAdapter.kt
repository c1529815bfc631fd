/*
 * Converts between JSON objects and DtoCreditHistory for Moshi. fromJson reads "totalCount"
 * through an int adapter and "historyItems" through a list adapter, skips unknown keys, and
 * records in a bitmask which keys it saw. When both keys appear, it calls the primary constructor
 * directly. Otherwise it looks up the synthetic constructor that fills in defaults by reflection
 * and caches it in a volatile field. toJson writes both keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoCreditHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<DtoCreditHistory>() {
    /**
     * The name order here fixes the indices selectName returns: 0 for totalCount and 1 for
     * historyItems.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalCount", "historyItems")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(),
            "totalCount")
    private val nullableListOfDtoCreditHistoryItemAdapter:
            JsonAdapter<List<DtoCreditHistoryItem>?> = moshi.adapter<List<DtoCreditHistoryItem>?>(
            Types.newParameterizedType(List::class.java, DtoCreditHistoryItem::class.java), emptySet(),
            "historyItems")

    @Volatile
    private var constructorRef: Constructor<DtoCreditHistory>? = null

    override fun fromJson(reader: JsonReader): DtoCreditHistory {
        // Starts with all bits set, and reading a key clears its bit (bit 0 for totalCount, bit 1
        // for historyItems), so a bit that stays set marks a key absent from the JSON.
        var result = -1
        reader.beginObject()
        // The 0 is only a placeholder; if the key is absent, its bit stays set and the defaults
        // constructor ignores this value.
        var totalCount: Int? = 0
        var historyItems: List<DtoCreditHistoryItem>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    totalCount = intAdapter.fromJson(reader)
                    // An explicit JSON null cannot become the primitive Int, so it fails with an
                    // error naming the key.
                    if (totalCount == null) {
                        throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    }
                    result = result and 0x1.inv()
                }
                1 -> historyItems = nullableListOfDtoCreditHistoryItemAdapter.fromJson(reader)
                    .also { result = result and 0x2.inv() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read, so the non-null
        // assertion on totalCount holds.
        return if (result == 0xfffffffc.toInt()) {
            DtoCreditHistory(
                totalCount!!,
                historyItems
            )
        } else {
            val localConstructor: Constructor<DtoCreditHistory>? = this.constructorRef
            val constructor: Constructor<DtoCreditHistory> = if (localConstructor == null) {
                // These are the parameter types of the Kotlin defaults constructor: the declared
                // parameters, then the int mask, then the marker class.
                val constructorTypes: Array<Class<*>> = arrayOf<Class<*>>(
                    Int::class.javaPrimitiveType!!,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
                DtoCreditHistory::class.java.getDeclaredConstructor(*constructorTypes)
                    .also { this.constructorRef = it }
            }
            else localConstructor
            // The mask goes in as result, so each set bit makes the constructor use that
            // parameter's default; the marker slot is null.
            val parameters: Array<Any?> = arrayOf<Any?>(
                totalCount,
                historyItems,
                result,
                null
            )
                    constructor.newInstance(*parameters)
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoCreditHistory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalCount")
        intAdapter.toJson(writer, value.totalCount)
        writer.name("historyItems")
        nullableListOfDtoCreditHistoryItemAdapter.toJson(writer, value.historyItems)
        writer.endObject()
    }

    /**
     * Capacity 38 equals the length of the built string.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("DtoCreditHistory").append(')') }
}
