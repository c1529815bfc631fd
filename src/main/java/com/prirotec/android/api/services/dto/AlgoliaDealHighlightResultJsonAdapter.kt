/*
 * Reads and writes AlgoliaDealHighlightResult JSON by matching field names, and hands the title
 * value to Moshi's adapter for AlgoliaHighlightResult. A bitmask records which constructor
 * parameters were present. If all were present, the normal constructor runs. Otherwise a
 * defaults-aware constructor is looked up once by reflection, cached, and given the mask, so
 * absent parameters take their Kotlin defaults.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AlgoliaDealHighlightResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlgoliaDealHighlightResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title")
  private val nullableAlgoliaHighlightResultAdapter:
      JsonAdapter<AlgoliaHighlightResult?> =
      moshi.adapter<AlgoliaHighlightResult?>(AlgoliaHighlightResult::class.java, emptySet(),
      "title")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others; if two threads
   * race, the lookup is merely repeated.
   */
  @Volatile
  private var constructorRef: Constructor<AlgoliaDealHighlightResult>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AlgoliaDealHighlightResult)"

  override fun fromJson(reader: JsonReader): AlgoliaDealHighlightResult {
    var title: AlgoliaHighlightResult? = null
    // A set bit means that parameter was absent, so -1 means all are absent. Reading title clears
    // bit 0, which makes mask0 equal -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableAlgoliaHighlightResultAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result: AlgoliaDealHighlightResult
    if (mask0 == -2) {
      result = AlgoliaDealHighlightResult(
          title = title,
          )
    } else {
      val constructor = this.constructorRef ?: AlgoliaDealHighlightResult::class.java
          .getDeclaredConstructor(AlgoliaHighlightResult::class.java, Int::class.javaPrimitiveType,
		      Util.DEFAULT_CONSTRUCTOR_MARKER)
          .apply {
            this@AlgoliaDealHighlightResultJsonAdapter.constructorRef = this
          }
      // The trailing null fills the marker parameter that distinguishes the defaults constructor
      // from the normal one.
      return constructor.newInstance(title, mask0, null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AlgoliaDealHighlightResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableAlgoliaHighlightResultAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
