/*
 * Maps KusUploadAttachment to and from a JSON object with five keys. fromJson reads keys in any
 * order and skips unknown ones. It calls the constructor directly, since no parameter has a
 * default and no mask or reflection is needed. Four values are required, and localFileUri may be
 * null or absent. toJson writes every key in the same fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusUploadAttachmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusUploadAttachment>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
    "name",
    "contentType",
    "contentLength",
    "fileBytes",
    "localFileUri"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "name"
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.javaPrimitiveType,
    emptySet(),
    "contentLength"
  )

  /**
   * Decoding and encoding of the byte array is left entirely to whatever adapter Moshi supplies
   * for ByteArray.
   */
  private val byteArrayAdapter: JsonAdapter<ByteArray> = moshi.adapter(
    ByteArray::class.java,
    emptySet(),
    "fileBytes"
  )

  /**
   * Same String lookup as stringAdapter; the difference is that fromJson keeps its null result for
   * localFileUri instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "localFileUri"
  )

  override fun fromJson(reader: JsonReader): KusUploadAttachment {
    var name: String? = null
    var contentType: String? = null
    var contentLength: Int? = null
    var fileBytes: ByteArray? = null
    var localFileUri: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "name", "name", reader
          )
        }

        1 -> {
          contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "contentType", "contentType", reader
          )
        }

        2 -> {
          contentLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "contentLength", "contentLength", reader
          )
        }

        3 -> {
          fileBytes = byteArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "fileBytes", "fileBytes", reader
          )
        }

        4 -> {
          // No null check: a JSON null and an absent key both leave localFileUri null.
          localFileUri = nullableStringAdapter.fromJson(reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Each required value missing from the object throws missingProperty naming that key; values
    // present but null already threw unexpectedNull in the loop.
    return KusUploadAttachment(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
      contentLength = contentLength ?: throw Util.missingProperty(
        "contentLength",
        "contentLength",
        reader
      ),
      fileBytes = fileBytes ?: throw Util.missingProperty(
        "fileBytes",
        "fileBytes",
        reader
      ),
      localFileUri = localFileUri
    )
  }

  override fun toJson(writer: JsonWriter, value: KusUploadAttachment?) {
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }

    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("contentType")
    stringAdapter.toJson(writer, value.contentType)
    writer.name("contentLength")
    intAdapter.toJson(writer, value.contentLength)
    writer.name("fileBytes")
    byteArrayAdapter.toJson(writer, value.fileBytes)
    writer.name("localFileUri")
    // A null localFileUri is still passed to the adapter after its name, not skipped here.
    nullableStringAdapter.toJson(writer, value.localFileUri)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(41) {
      append("GeneratedJsonAdapter(").append("KusUploadAttachment")
      append(')')
    }
  }
}
