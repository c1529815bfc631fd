/*
 * Converts DtoRebookSubject to and from a JSON object with keys dealId, productId and variantId,
 * all read and written through one shared nullable Long adapter. No field is required, so an empty
 * object {} yields a subject with every id null. Unknown keys are skipped, and a repeated key
 * keeps its last value.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoRebookSubjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRebookSubject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dealId", "productId", "variantId")

  /**
   * The boxed Long type is requested so that JSON null decodes to null instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "dealId")

  override fun fromJson(reader: JsonReader): DtoRebookSubject {
    var dealId: Long? = null
    var productId: Long? = null
    var variantId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> dealId = nullableLongAdapter.fromJson(reader)
        1 -> productId = nullableLongAdapter.fromJson(reader)
        2 -> variantId = nullableLongAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DtoRebookSubject(
        dealId = dealId,
        productId = productId,
        variantId = variantId
    )
  }

  /**
   * Each id is written even when null; whether that null key survives in the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DtoRebookSubject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dealId")
    nullableLongAdapter.toJson(writer, value_.dealId)
    writer.name("productId")
    nullableLongAdapter.toJson(writer, value_.productId)
    writer.name("variantId")
    nullableLongAdapter.toJson(writer, value_.variantId)
    writer.endObject()
  }

  /**
   * 38 = 21 prefix characters + 16 for the class name + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DtoRebookSubject").append(')') }
}
