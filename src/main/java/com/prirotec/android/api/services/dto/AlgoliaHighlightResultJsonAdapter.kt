/*
 * Reads and writes AlgoliaHighlightResult for Moshi with the same scheme as the deal adapter. It
 * makes one pass over the keys and keeps a bitmask of which defaulted properties appeared, then
 * chooses between the plain constructor and a cached Kotlin defaults constructor. Unlike the other
 * three properties, value has no default, so it never touches the mask. Its presence is checked
 * after the loop instead, and a missing value fails with a missing-property error in either path.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AlgoliaHighlightResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlgoliaHighlightResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "matchLevel",
      "fullyHighlighted", "matchedWords")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "fullyHighlighted")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "matchedWords")

  // Synthetic defaults constructor, looked up lazily on first use
  @Volatile
  private var constructorRef: Constructor<AlgoliaHighlightResult>? = null

  override fun fromJson(reader: JsonReader): AlgoliaHighlightResult {
    reader.beginObject()
    var value_: String? = null
    var matchLevel: String? = null
    var fullyHighlighted: Boolean? = false
    var matchedWords: List<String>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Bit 0 is not cleared here; since value has no default, the missingProperty checks
          // after the loop enforce it.
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
        }
        1 -> {
          matchLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matchLevel", "matchLevel", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fullyHighlighted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullyHighlighted", "fullyHighlighted", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null for matchedWords is accepted and still clears bit 3, yielding null
          // just as the default would.
          matchedWords = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1 to 3 cleared and bit 0 still set, meaning all three defaulted
    // keys appeared. For example, {"value":"x","matchLevel":"full"} leaves the mask at 0xfffffffd,
    // so the defaults constructor runs with fullyHighlighted false and matchedWords null.
    if (mask0 == 0xfffffff1.toInt()) {
      return AlgoliaHighlightResult(
          value = value_ ?: throw Util.missingProperty("value__", "value", reader),
          matchLevel = matchLevel as String,
          fullyHighlighted = fullyHighlighted as Boolean,
          matchedWords = matchedWords
      )
    } else {
      // List::class.java matches the erased List<String> parameter; bit 0, still set in the mask
      // passed, has no default for the constructor to apply.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlgoliaHighlightResult>
      = this.constructorRef ?: AlgoliaHighlightResult::class.java.getDeclaredConstructor(
          java.lang.String::class.java,
          java.lang.String::class.java,
          java.lang.Boolean.TYPE,
          List::class.java,
          java.lang.Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          value_ ?: throw Util.missingProperty("value__", "value", reader),
          matchLevel,
          fullyHighlighted,
          matchedWords,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AlgoliaHighlightResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("matchLevel")
    stringAdapter.toJson(writer, value.matchLevel)
    writer.name("fullyHighlighted")
    booleanAdapter.toJson(writer, value.fullyHighlighted)
    writer.name("matchedWords")
    nullableListOfStringAdapter.toJson(writer, value.matchedWords)
    writer.endObject()
  }

  /**
   * Capacity 44 is 21 characters for "GeneratedJsonAdapter(", 22 for "AlgoliaHighlightResult" and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("AlgoliaHighlightResult")
        .append(')') }
}
