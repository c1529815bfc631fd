/*
 * Converts KusExternalDomain to and from a JSON object with a single domainName key. Reading walks
 * the object's names, matches each against a prebuilt option list and hands the value to a
 * nullable string adapter; writing emits the same key through that adapter.
 */
package com.dranebex.core.models.kb

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class KusExternalDomainJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusExternalDomain>() {
  private val options: JsonReader.Options = JsonReader.Options.of("domainName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "domainName")

  /**
   * Capacity 39 is the exact length of GeneratedJsonAdapter(KusExternalDomain): 21 plus 17 plus 1
   * characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("KusExternalDomain").append(')') }

  public override fun fromJson(reader: JsonReader): KusExternalDomain {
    var _reader: JsonReader = reader
    var _domainName: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      // Index 0 is domainName, so a repeated key overwrites and the last value wins, while an
      // absent key leaves null.
      when (_reader.selectName(options)) {
        0 -> _domainName = nullableStringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    return KusExternalDomain(
      domainName = _domainName
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KusExternalDomain?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domainName")
    nullableStringAdapter.toJson(writer, value_.domainName)
    writer.endObject()
  }
}
