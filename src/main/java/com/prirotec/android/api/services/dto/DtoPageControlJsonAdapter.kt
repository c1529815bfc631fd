/*
 * Reads and writes DtoPageControl as a JSON object whose one required key, page, is handed to the
 * DtoPageControlScreen adapter. fromJson ignores every other key and fails if page is null or
 * absent; toJson writes page alone.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DtoPageControlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPageControl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("page")

  private val dtoPageControlScreenAdapter: JsonAdapter<DtoPageControlScreen> =
      moshi.adapter(DtoPageControlScreen::class.java, emptySet(), "page")

  /**
   * 36 is 21 prefix characters plus 14 for the class name plus 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DtoPageControl").append(')')
      }

  public override fun fromJson(reader: JsonReader): DtoPageControl {
    var page: DtoPageControlScreen? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null page throws here, while a missing one is caught after the loop by
        // missingProperty.
        0 -> page = dtoPageControlScreenAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("page", "page", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoPageControl(
      page = page ?: throw Util.missingProperty("page", "page", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DtoPageControl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    dtoPageControlScreenAdapter.toJson(writer, value_.page)
    writer.endObject()
  }
}
