/*
 * Reads and writes KusHoliday JSON with Moshi. fromJson matches each key by its index in options
 * and records in a bit mask which defaulted fields, startDate and endDate, were read. When both
 * dates are present it calls the normal constructor. Otherwise it uses the synthetic defaults
 * constructor, which it finds once by reflection and caches. toJson writes all four fields in a
 * fixed order.
 */
package com.dranebex.core.models

import com.dranebex.core.adapters.moshi.KusDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * ```
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
public class KusSchedule_KusHolidayJsonAdapter(moshi: Moshi) :
  JsonAdapter<KusSchedule.KusHoliday>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "startDate", "endDate",
      "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The KusDate qualifier makes Moshi pick the adapter registered for that annotation, so both
   * dates are read and written in its encoding.
   */
  private val longAtKusDateAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, setOf(KusDate()), "startDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  /**
   * Volatile, so a constructor looked up on one thread is visible to other threads; a race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<KusSchedule.KusHoliday>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(KusSchedule.KusHoliday)"

  public override fun fromJson(reader: JsonReader): KusSchedule.KusHoliday {
    var name: String? = null
    var startDate: Long = 0L
    var endDate: Long = 0L
    var enabled: Boolean? = null
    // Starts with all bits set; clearing bit 1 marks startDate as read and clearing bit 2 marks
    // endDate as read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws here, while an absent name or enabled only fails later
        // as a missing property.
        0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        1 -> {
          startDate = longAtKusDateAdapter.fromJson(reader) ?: throw unexpectedNull("startDate",
              "startDate", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          endDate = longAtKusDateAdapter.fromJson(reader) ?: throw unexpectedNull("endDate",
              "endDate", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled", "enabled",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both dates were read. If either date is
    // absent, its bit stays set and the defaults constructor fills that date with 0.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with default values are present.
      return KusSchedule.KusHoliday(
          name = name ?: throw missingProperty("name", "name", reader),
          startDate = startDate,
          endDate = endDate,
          enabled = enabled ?: throw missingProperty("enabled", "enabled", reader)
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          KusSchedule.KusHoliday::class.java.getDeclaredConstructor(String::class.java,
          Long::class.java, Long::class.java, Boolean::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask and marker arguments tell the defaults constructor which parameters to
      // replace with their declared defaults.
      return localConstructor.newInstance(
          name ?: throw missingProperty("name", "name", reader),
          startDate,
          endDate,
          enabled ?: throw missingProperty("enabled", "enabled", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: KusSchedule.KusHoliday?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("startDate")
    longAtKusDateAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    longAtKusDateAdapter.toJson(writer, value_.endDate)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
