/*
 * Converts between a JSON object and SandboxResp, delegating each field to an adapter that Moshi
 * resolves once at construction. fromJson walks the object's keys and records each value it finds.
 * It also clears that key's bit in mask0, so the set bits end up marking the absent properties.
 * When all seven keys are present, it calls the primary constructor directly. Otherwise it calls
 * the Kotlin defaults constructor with the mask, so SandboxResp's own defaults fill the gaps.
 * toJson writes all seven keys in a fixed order.
 */
package com.prirotec.android.widgets.sandbox.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class SandboxRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SandboxResp>() {

  /**
   * Each name's index is both its selectName result and the bit number it clears in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("refreshDate", "deals",
      "ordersPerHour", "dailyGaugeData", "allTimeGaugeData", "monthlyGaugeData",
      "yearlyGaugeData")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "refreshDate")

  private val listOfSandboxDealAdapter: JsonAdapter<List<SandboxDeal>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SandboxDeal::class.java),
      emptySet(), "deals")

  /**
   * Elements use the boxed Integer type, because list elements cannot be primitive ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "ordersPerHour")

  /**
   * One adapter instance serves all four gauge fields, so nested gauges decode by the same rules.
   */
  private val sandboxGaugeDataAdapter: JsonAdapter<SandboxGaugeData> =
      moshi.adapter(SandboxGaugeData::class.java, emptySet(), "dailyGaugeData")

  @Volatile
  private var constructorRef: Constructor<SandboxResp>? = null

  override fun fromJson(reader: JsonReader): SandboxResp? {
    var refreshDate: Instant? = null
    var deals: List<SandboxDeal>? = null
    var ordersPerHour: List<Int>? = null
    var dailyGaugeData: SandboxGaugeData? = null
    var allTimeGaugeData: SandboxGaugeData? = null
    var monthlyGaugeData: SandboxGaugeData? = null
    // The locals start as null; any property left absent keeps its set bit, so the defaults
    // constructor ignores the null passed for it.
    var yearlyGaugeData: SandboxGaugeData? = null
    // A set bit marks a property that was absent and takes its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Unknown keys and their values are discarded rather than causing an error.
          reader.skipValue()
        }
        0 -> {
          // A present key with a JSON null throws, whereas a missing key falls back to the
          // default; a repeated key keeps the last value.
          refreshDate = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshDate",
              "refreshDate", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          deals = listOfSandboxDealAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deals",
              "deals", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ordersPerHour = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordersPerHour",
              "ordersPerHour", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          dailyGaugeData = sandboxGaugeDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dailyGaugeData", "dailyGaugeData", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          allTimeGaugeData = sandboxGaugeDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("allTimeGaugeData", "allTimeGaugeData", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          monthlyGaugeData = sandboxGaugeDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("monthlyGaugeData", "monthlyGaugeData", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          yearlyGaugeData = sandboxGaugeDataAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("yearlyGaugeData", "yearlyGaugeData", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has the seven low bits clear, so this branch runs only when every key was read
    // and none of the !! reads can fail.
    return if (mask0 == 0xffffff80.toInt()) {
      SandboxResp(
        refreshDate = refreshDate!!,
        deals = deals!!,
        ordersPerHour = ordersPerHour!!,
        dailyGaugeData = dailyGaugeData!!,
        allTimeGaugeData = allTimeGaugeData!!,
        monthlyGaugeData = monthlyGaugeData!!,
        yearlyGaugeData = yearlyGaugeData!!
      )
    } else {
      // Example: a body with only refreshDate and deals gives mask0 0xfffffffc, with bits 2 to 6
      // set, so ordersPerHour becomes emptyList() and each gauge becomes SandboxGaugeData().
      val localConstructor: Constructor<SandboxResp> = this.constructorRef ?:
          SandboxResp::class.java.getDeclaredConstructor(Instant::class.java,
          List::class.java, List::class.java, SandboxGaugeData::class.java,
          SandboxGaugeData::class.java, SandboxGaugeData::class.java,
          SandboxGaugeData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The final null fills the marker parameter that sets the defaults constructor's signature
      // apart from the primary one.
      localConstructor.newInstance(
          refreshDate,
          deals,
          ordersPerHour,
          dailyGaugeData,
          allTimeGaugeData,
          monthlyGaugeData,
          yearlyGaugeData,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SandboxResp?) {
    if (value_ == null) {
      // A null is rejected; nullSafe() must wrap this adapter where a null response can occur.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in the same order as options, and the output always includes every
    // property, even those equal to their defaults.
    writer.beginObject()
    writer.name("refreshDate")
    instantAdapter.toJson(writer, value_.refreshDate)
    writer.name("deals")
    listOfSandboxDealAdapter.toJson(writer, value_.deals)
    writer.name("ordersPerHour")
    listOfIntAdapter.toJson(writer, value_.ordersPerHour)
    writer.name("dailyGaugeData")
    sandboxGaugeDataAdapter.toJson(writer, value_.dailyGaugeData)
    writer.name("allTimeGaugeData")
    sandboxGaugeDataAdapter.toJson(writer, value_.allTimeGaugeData)
    writer.name("monthlyGaugeData")
    sandboxGaugeDataAdapter.toJson(writer, value_.monthlyGaugeData)
    writer.name("yearlyGaugeData")
    sandboxGaugeDataAdapter.toJson(writer, value_.yearlyGaugeData)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SandboxResp").append(')') }
}
