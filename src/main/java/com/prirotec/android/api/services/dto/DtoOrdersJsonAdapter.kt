/*
 * Reads and writes DtoOrders as a JSON object whose totalCount and orderList fields are both
 * required. Each field goes through its own adapter: an Int adapter for the count, and a List
 * adapter for the orders that passes each DtoOrder element to the adapter Moshi supplies for that
 * type. Nothing is cached between calls, so the two methods work independently.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoOrdersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoOrders>() {
  private val options: JsonReader.Options = JsonReader.Options.of("totalCount", "orderList")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "totalCount")

  /**
   * Built from a parameterized List<DtoOrder> type so Moshi can resolve an element adapter for
   * DtoOrder.
   */
  private val listOfDtoOrderAdapter: JsonAdapter<List<DtoOrder>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DtoOrder::class.java), emptySet(), "orderList")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DtoOrders").append(')') }

  override fun fromJson(reader: JsonReader): DtoOrders {
    // Nullable locals record whether each field appeared; both stay null until their name is read.
    var totalCount: Int? = null
    var orderList: List<DtoOrder>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names are skipped together with their values; a repeated name keeps its last
      // value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null fails at once with unexpectedNull, while a field that never appears fails
        // only after the object ends, through missingProperty below.
        0 -> totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
            "totalCount", reader)
        1 -> orderList = listOfDtoOrderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderList",
            "orderList", reader)
      }
    }
    reader.endObject()
    return DtoOrders(
        totalCount = totalCount ?: throw Util.missingProperty("totalCount", "totalCount", reader),
        orderList = orderList ?: throw Util.missingProperty("orderList", "orderList", reader)
    )
  }

  /**
   * Writes totalCount and then orderList; a null value throws, so callers needing null must use
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: DtoOrders?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalCount")
    intAdapter.toJson(writer, value_.totalCount)
    writer.name("orderList")
    listOfDtoOrderAdapter.toJson(writer, value_.orderList)
    writer.endObject()
  }
}
