/*
 * Converts DtoRebook to and from a JSON object keyed subject, subscriptionType and data, using
 * per-field adapters taken from the Moshi instance at construction. fromJson collects values into
 * locals plus a bitmask of which defaulted parameters were read. It then builds the object
 * directly, or through a cached reflective constructor so DtoRebook supplies its own defaults for
 * the absent ones.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoRebookJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRebook>() {
  /**
   * Order must match the when branches in fromJson: selectName returns the matching index, or -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "subscriptionType",
      "data")

  private val dtoRebookSubjectAdapter: JsonAdapter<DtoRebookSubject> =
      moshi.adapter(DtoRebookSubject::class.java, emptySet(), "subject")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subscriptionType")

  private val nullableDtoRebookDataAdapter: JsonAdapter<DtoRebookData?> =
      moshi.adapter(DtoRebookData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<DtoRebook>? = null

  override fun fromJson(reader: JsonReader): DtoRebook {
    reader.beginObject()
    // All bits start set; reading subscriptionType clears bit 1 (value 2) and reading data clears
    // bit 2 (value 4), so a bit still set marks that parameter as absent from the JSON.
    var mask0 = -1
    var subject: DtoRebookSubject? = null
    var subscriptionType: String? = null
    var data: DtoRebookData? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here, while an absent subject fails after endObject via
          // missingProperty.
          subject = dtoRebookSubjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
              "subject", reader)
        }
        1 -> {
          subscriptionType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableDtoRebookDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both keys were seen. If only data was
    // sent, mask0 is 0xfffffffb and the reflective branch runs instead.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DtoRebook(
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          subscriptionType = subscriptionType,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes a DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoRebook> = this.constructorRef ?:
          DtoRebook::class.java.getDeclaredConstructor(DtoRebookSubject::class.java, String::class.java,
          DtoRebookData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          subscriptionType,
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DtoRebook?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subject")
    dtoRebookSubjectAdapter.toJson(writer, value_.subject)
    writer.name("subscriptionType")
    nullableStringAdapter.toJson(writer, value_.subscriptionType)
    writer.name("data")
    nullableDtoRebookDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DtoRebook").append(')') }
}
