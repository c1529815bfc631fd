/*
 * Decodes one page-control item polymorphically. The object is buffered as a map, its type string
 * becomes a PageControlType, and the adapter for that type decodes the same map into a
 * DtoPageControlItem subtype. Moshi passes in one adapter per subtype plus the enum adapter. A
 * type that no branch lists, or a JsonDataException, gives DtoPageControlItem.Unknown in place of
 * an error.
 */
package com.prirotec.android.api.services.adapters

import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.enums.PageControlType
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class PageControlModuleAdapter {
  @FromJson
  fun fromJson(
    reader: JsonReader,
    imageAdapter: JsonAdapter<DtoPageControlItem.Image>,
    textAdapter: JsonAdapter<DtoPageControlItem.Text>,
    videoAdapter: JsonAdapter<DtoPageControlItem.Video>,
    buttonAdapter: JsonAdapter<DtoPageControlItem.Button>,
    rowAdapter: JsonAdapter<DtoPageControlItem.Row>,
    columnAdapter: JsonAdapter<DtoPageControlItem.Column>,
    spaceAdapter: JsonAdapter<DtoPageControlItem.Space>,
    containerAdapter: JsonAdapter<DtoPageControlItem.Container>,
    htmlAdapter: JsonAdapter<DtoPageControlItem.Html>,
    typeAdapter: JsonAdapter<PageControlType>,
  ): DtoPageControlItem? {
    // Buffering lets type be read before the adapter is chosen and lets the same map be decoded
    // again; a value that is not an object fails this cast before the try.
    val jsonObject = reader.readJsonValue() as Map<String, Any>
    return try {
      // A missing or non-string type throws on this cast, which the JsonDataException catch does
      // not cover.
      when (typeAdapter.fromJsonValue((jsonObject["type"] as String))) {
        PageControlType.IMAGE -> imageAdapter.fromJsonValue(jsonObject)
        PageControlType.TEXT -> textAdapter.fromJsonValue(jsonObject)
        PageControlType.VIDEO -> videoAdapter.fromJsonValue(jsonObject)
        PageControlType.BUTTON -> buttonAdapter.fromJsonValue(jsonObject)
        PageControlType.ROW -> rowAdapter.fromJsonValue(jsonObject)
        PageControlType.COLUMN -> columnAdapter.fromJsonValue(jsonObject)
        PageControlType.SPACE -> spaceAdapter.fromJsonValue(jsonObject)
        PageControlType.CONTAINER -> containerAdapter.fromJsonValue(jsonObject)
        PageControlType.HTML -> htmlAdapter.fromJsonValue(jsonObject)
        else -> DtoPageControlItem.Unknown
      }
    } catch (e: JsonDataException) {
      // Errors reported as JsonDataException by the enum or subtype adapter become Unknown instead
      // of propagating.
      DtoPageControlItem.Unknown
    }
  }

  @ToJson
  fun toJson(data: DtoPageControlItem): String? = null
}
