/*
 * Reads and writes KusKbLastDeflectionData as a JSON object holding one "articles" array. Each
 * element goes through the adapter Moshi supplies for List<KusKbLastDeflectionArticleVisitedData>,
 * which relies on the adapter registered for the element type. Unknown names are skipped. A null
 * or absent "articles" makes fromJson throw.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusKbLastDeflectionDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusKbLastDeflectionData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("articles")

  /**
   * Built with Types.newParameterizedType because a plain List class would not carry the element
   * type, and Moshi needs it to choose the element adapter.
   */
  private val listOfKusKbLastDeflectionArticleVisitedDataAdapter:
      JsonAdapter<List<KusKbLastDeflectionArticleVisitedData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          KusKbLastDeflectionArticleVisitedData::class.java), emptySet(), "articles")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("KusKbLastDeflectionData").append(')') }

  public override fun fromJson(reader: JsonReader): KusKbLastDeflectionData {
    var articles: List<KusKbLastDeflectionArticleVisitedData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> articles = listOfKusKbLastDeflectionArticleVisitedDataAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("articles", "articles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KusKbLastDeflectionData(
        articles = articles ?: throw Util.missingProperty("articles", "articles", reader)
    )
  }

  /**
   * Writes only the articles field and throws on a null value rather than writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: KusKbLastDeflectionData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("articles")
    listOfKusKbLastDeflectionArticleVisitedDataAdapter.toJson(writer, value_.articles)
    writer.endObject()
  }
}
