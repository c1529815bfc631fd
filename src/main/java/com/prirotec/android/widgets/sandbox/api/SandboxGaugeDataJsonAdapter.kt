/*
 * Converts between a JSON object with keys value, projected, low and high and SandboxGaugeData,
 * using one Float adapter for all four numbers. While reading, fromJson clears one bit of a mask
 * for each key it finds. If all four keys arrived, it calls the primary constructor. Otherwise it
 * passes the mask to the Kotlin defaults constructor, which is looked up once and kept in
 * constructorRef, so absent keys take the class defaults. toJson always writes all four keys.
 */
package com.prirotec.android.widgets.sandbox.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SandboxGaugeDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SandboxGaugeData>() {

  /**
   * The order of the names here fixes the selectName results 0 to 3, and so which mask bit each
   * key clears below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "projected", "low", "high")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<SandboxGaugeData>? = null

  override fun fromJson(reader: JsonReader): SandboxGaugeData? {
    var value: Float? = 0.0f
    var projected: Float? = 0.0f
    var low: Float? = 0.0f
    var high: Float? = 0.0f
    // A set bit marks a property that was absent and takes its default value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their values, so extra fields do not
          // make parsing fail.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws instead of being stored, since every property is a non-null Float;
          // a repeated key overwrites the earlier value.
          value = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          projected = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projected",
              "projected", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          low = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("low", "low", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          high = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("high", "high", reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Equality holds only when all four low bits were cleared, meaning every key was present, so
    // the !! reads below cannot fail.
    return if (mask == 0xfffffff0.toInt()) {
      SandboxGaugeData(
        value = value!!,
        projected = projected!!,
        low = low!!,
        high = high!!
      )
    } else {
      // Example: if only value and low are present, mask ends as 0xfffffffa with bits 1 and 3 set,
      // so projected and high take their defaults and the 0.0f placeholders passed for them are
      // ignored.
      val localConstructor: Constructor<SandboxGaugeData> = this.constructorRef ?:
          SandboxGaugeData::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          value,
          projected,
          low,
          high,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SandboxGaugeData?) {
    if (value_ == null) {
      // A null is rejected here; wrapping the adapter with nullSafe() handles null before this
      // method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    floatAdapter.toJson(writer, value_.value)
    writer.name("projected")
    floatAdapter.toJson(writer, value_.projected)
    writer.name("low")
    floatAdapter.toJson(writer, value_.low)
    writer.name("high")
    floatAdapter.toJson(writer, value_.high)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SandboxGaugeData").append(')') }
}
