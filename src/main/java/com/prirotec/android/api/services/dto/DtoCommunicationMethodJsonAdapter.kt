/*
 * Reads and writes DtoCommunicationMethod as a JSON object in which code and state must both be
 * present and non-null. fromJson gathers each value into a nullable local and throws as soon as a
 * key carries JSON null. After the object closes, it throws again if either key never appeared.
 * Unknown keys are skipped, and toJson writes both keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DtoCommunicationMethodJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DtoCommunicationMethod>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "state")

  public override fun fromJson(reader: JsonReader): DtoCommunicationMethod {
    var code: String? = null
    var state: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for code is rejected here, while the object is still being read, rather than
        // stored.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> state = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both locals start null and the read loop never stores null. A null here therefore means the
    // key was absent, and the error names the property and the reader's path.
    return DtoCommunicationMethod(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        state = state ?: throw Util.missingProperty("state", "state", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DtoCommunicationMethod?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("state")
    booleanAdapter.toJson(writer, value_.state)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DtoCommunicationMethod").append(')') }
}
