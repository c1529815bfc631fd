/*
 * Converts KusCriteria to and from JSON with Moshi. fromJson reads each known key into a local and
 * records in a bitmask which defaulted properties appeared. It then calls either the primary
 * constructor or a cached reflective constructor that fills in the defaults. toJson names all four
 * keys in a fixed order.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusCriteriaJsonAdapter(moshi: Moshi) : JsonAdapter<KusCriteria>() {
  /**
   * The order of these names fixes the indices 0 to 3 that selectName returns, which the when
   * branches below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("and", "or", "andCriteria",
      "orCriteria")

  /**
   * Map values are typed as Any, so nested JSON is read into Moshi's standard types; for example,
   * numbers become Double.
   */
  private val nullableListOfMapOfStringAnyAdapter:
      JsonAdapter<List<Map<String, Any?>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)),
      emptySet(), "andCriteriaRawMap")

  private val nullableMutableListOfKusCriterionAdapter:
      JsonAdapter<MutableList<KusCriterion>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, KusCriterion::class.java),
      emptySet(), "andCriteria")

  @Volatile
  private var constructorRef: Constructor<KusCriteria>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("KusCriteria").append(')') }

  override fun fromJson(reader: JsonReader): KusCriteria {
    var andCriteriaRawMap: List<Map<String, Any?>>? = null
    var orCriteriaRawMap: List<Map<String, Any?>>? = null
    var andCriteria: MutableList<KusCriterion>? = null
    var orCriteria: MutableList<KusCriterion>? = null
    // All bits start set. Bits 2 and 3 (values 4 and 8) stand for the andCriteria and orCriteria
    // parameters and are cleared when their key appears, even if its value is JSON null, which
    // then passes null instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          andCriteriaRawMap = nullableListOfMapOfStringAnyAdapter.fromJson(reader)
        }
        1 -> {
          orCriteriaRawMap = nullableListOfMapOfStringAnyAdapter.fromJson(reader)
        }
        2 -> {
          andCriteria = nullableMutableListOfKusCriterionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          orCriteria = nullableMutableListOfKusCriterionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 means both bits were cleared, so every value is known. With only "andCriteria"
    // present, the mask is 0xfffffffb and the reflective path gives orCriteria its empty-list
    // default.
    if (mask0 == 0xfffffff3.toInt()) {
      return KusCriteria(andCriteriaRawMap, orCriteriaRawMap, andCriteria, orCriteria)
    } else {
      // Kotlin's synthetic default-arguments constructor takes the mask and a marker; it is looked
      // up on first use and cached in the volatile field.
      val localConstructor: Constructor<KusCriteria> = this.constructorRef ?:
          KusCriteria::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          MutableList::class.java, MutableList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(andCriteriaRawMap, orCriteriaRawMap, andCriteria,
          orCriteria, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: KusCriteria?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("and")
    nullableListOfMapOfStringAnyAdapter.toJson(writer, value_.andCriteriaRawMap)
    writer.name("or")
    nullableListOfMapOfStringAnyAdapter.toJson(writer, value_.orCriteriaRawMap)
    writer.name("andCriteria")
    nullableMutableListOfKusCriterionAdapter.toJson(writer, value_.andCriteria)
    writer.name("orCriteria")
    nullableMutableListOfKusCriterionAdapter.toJson(writer, value_.orCriteria)
    writer.endObject()
  }
}
