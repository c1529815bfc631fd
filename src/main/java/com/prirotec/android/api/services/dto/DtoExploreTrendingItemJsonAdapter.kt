/*
 * Converts DtoExploreTrendingItem to and from a JSON object. fromJson collects each known field
 * into a local, rejects explicit nulls for every field but subtitle, and skips unknown names.
 * After the object closes, it throws if any required field never appeared. toJson writes all seven
 * fields in the order of the options table.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DtoExploreTrendingItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoExploreTrendingItem>() {
  /**
   * Position in this table is the index selectName returns, matched by the when branches below;
   * ordinal sits first, ahead of the constructor order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ordinal", "imageUrl",
      "callToActionText", "action", "actionKey", "title", "subtitle")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "ordinal")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subtitle")

  public override fun fromJson(reader: JsonReader): DtoExploreTrendingItem {
    // Each local stays null until its name is seen, which is how a missing field is detected after
    // the loop.
    var ordinal: Int? = null
    var imageUrl: String? = null
    var callToActionText: String? = null
    var action: String? = null
    var actionKey: String? = null
    var title: String? = null
    var subtitle: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null field fails here through unexpectedNull, which is given the
          // field's name and the reader.
          ordinal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordinal", "ordinal",
              reader)
        }
        1 -> {
          imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
              "imageUrl", reader)
        }
        2 -> {
          callToActionText = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("callToActionText", "callToActionText", reader)
        }
        3 -> {
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
              reader)
        }
        4 -> {
          actionKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionKey",
              "actionKey", reader)
        }
        5 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        6 -> {
          // subtitle accepts JSON null and may also be absent; both leave it null.
          subtitle = nullableStringAdapter.fromJson(reader)
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Missing and null are told apart: an absent required field throws missingProperty here, while
    // a present null already threw inside the loop.
    return DtoExploreTrendingItem(
      ordinal = ordinal ?: throw Util.missingProperty("ordinal", "ordinal", reader),
      imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
      callToActionText = callToActionText ?: throw Util.missingProperty("callToActionText",
          "callToActionText", reader),
      action = action ?: throw Util.missingProperty("action", "action", reader),
      actionKey = actionKey ?: throw Util.missingProperty("actionKey", "actionKey", reader),
      title = title ?: throw Util.missingProperty("title", "title", reader),
      subtitle = subtitle
    )
  }

  /**
   * subtitle is passed through even when null; whether a null is then emitted is up to the
   * writer's settings.
   */
  public override fun toJson(writer: JsonWriter, value_: DtoExploreTrendingItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ordinal")
    intAdapter.toJson(writer, value_.ordinal)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("callToActionText")
    stringAdapter.toJson(writer, value_.callToActionText)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("actionKey")
    stringAdapter.toJson(writer, value_.actionKey)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.endObject()
  }

  /**
   * Capacity 44 is the exact result length: 21 characters for the prefix, 22 for the class name
   * and one for the closing bracket.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DtoExploreTrendingItem").append(')') }
}
