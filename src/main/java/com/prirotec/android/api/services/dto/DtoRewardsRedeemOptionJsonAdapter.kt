/*
 * Reads and writes DtoRewardsRedeemOption, where id and name are required and amount may be null
 * or absent. The JSON order is id, name, amount, while the constructor order is id, amount, name.
 * Named arguments keep that mismatch harmless.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoRewardsRedeemOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRewardsRedeemOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "amount")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Looked up with javaObjectType, the boxed Long, so a JSON null for amount yields null instead
   * of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "amount")

  override fun fromJson(reader: JsonReader): DtoRewardsRedeemOption {
    var id: Long? = null
    var name: String? = null
    var amount: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id fails here; an absent id fails only after the object has been read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> amount = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments match the constructor order id, amount, name, even though the values were
    // read as id, name, amount.
    return DtoRewardsRedeemOption(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        amount = amount,
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * Always writes all three names in the order id, name, amount, and rejects a null option instead
   * of writing null.
   */
  override fun toJson(writer: JsonWriter, value_: DtoRewardsRedeemOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("amount")
    nullableLongAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DtoRewardsRedeemOption").append(')')
  }
}
