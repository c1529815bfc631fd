/*
 * Reads and writes DtoRewardsHistoryItem as a JSON object in which every member except actionName
 * is required. fromJson fails in two different ways: as soon as a required member holds an
 * explicit JSON null, or after the whole object has been read if a required name never appeared.
 * The Instant adapter is shared by createdAt and date, and the String adapter is shared by action
 * and status, so a change to either lookup affects both fields.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.Instant

class DtoRewardsHistoryItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRewardsHistoryItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("createdAt", "date", "action",
      "points", "status", "actionName")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  /**
   * Looked up with Long::class.java, the primitive class, unlike the boxed javaObjectType lookup
   * that the nullable amount uses in DtoRewardsRedeemOptionJsonAdapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "points")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "actionName")

  override fun fromJson(reader: JsonReader): DtoRewardsHistoryItem {
    // Every local starts as null, so after the loop null means the name was never seen, even for
    // fields that cannot be null.
    var createdAt: Instant? = null
    var date: Instant? = null
    var action: String? = null
    var points: Long? = null
    var status: String? = null
    var actionName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null here fails immediately through unexpectedNull, naming both the
        // property and its JSON name.
        0 -> createdAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        1 -> date = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        2 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
            "action", reader)
        3 -> points = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points",
            reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        // actionName is the only member allowed to be null or absent; both cases leave it null.
        5 -> actionName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run in argument order, so an object holding only "points": 5 fails on
    // createdAt first and never reaches the check for action.
    return DtoRewardsHistoryItem(
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        action = action ?: throw Util.missingProperty("action", "action", reader),
        points = points ?: throw Util.missingProperty("points", "points", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actionName = actionName
    )
  }

  /**
   * Writes every member, including actionName, and rejects a null item instead of writing null.
   */
  override fun toJson(writer: JsonWriter, value_: DtoRewardsHistoryItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createdAt")
    instantAdapter.toJson(writer, value_.createdAt)
    writer.name("date")
    instantAdapter.toJson(writer, value_.date)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("points")
    longAdapter.toJson(writer, value_.points)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("actionName")
    nullableStringAdapter.toJson(writer, value_.actionName)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DtoRewardsHistoryItem").append(')')
  }
}
