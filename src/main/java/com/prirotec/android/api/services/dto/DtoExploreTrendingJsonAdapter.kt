/*
 * Converts DtoExploreTrending objects to and from JSON objects with the keys orientation, title,
 * categories, type and subsectionCode. Each value goes through an adapter taken from the Moshi
 * instance passed to the constructor. fromJson collects the fields into local nullables. It then
 * builds the object directly, or, when type was absent, through a default-argument constructor
 * that is found by reflection and cached in constructorRef. toJson always writes all five keys in
 * a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.ExploreType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DtoExploreTrendingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoExploreTrending>() {
  /**
   * The key order here fixes the indices that selectName returns in fromJson, so reordering the
   * keys means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orientation", "title",
      "categories", "type", "subsectionCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orientation")

  private val listOfDtoExploreTrendingItemAdapter:
      JsonAdapter<List<DtoExploreTrendingItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoExploreTrendingItem::class.java),
      emptySet(), "categories")

  private val exploreTypeAdapter: JsonAdapter<ExploreType> = moshi.adapter(ExploreType::class.java,
      emptySet(), "type")

  /**
   * This is filled lazily by the first fromJson call that lacks type. It is volatile so other
   * threads see the stored reference, and a race only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DtoExploreTrending>? = null

  override fun fromJson(reader: JsonReader): DtoExploreTrending {
    var orientation: String? = null
    var title: String? = null
    var categories: List<DtoExploreTrendingItem>? = null
    var type: ExploreType? = null
    var subsectionCode: String? = null
    // Each set bit marks a constructor parameter that should take its default value. Only bit 3,
    // for type as the fourth parameter, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // In this branch and its siblings, an explicit JSON null throws instead of leaving the
          // local null.
          orientation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
              "orientation", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          categories = listOfDtoExploreTrendingItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categories", "categories", reader)
        }
        3 -> {
          type = exploreTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          // Clearing bit 3 turns -1 (0xffffffff) into 0xfffffff7, the value checked after the
          // loop.
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          subsectionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsectionCode",
              "subsectionCode", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is equal only when type was read. The other required keys are checked by the elvis
    // throws, so a missing one still fails in either branch.
    if (mask0 == 0xfffffff7.toInt()) {
      return DtoExploreTrending(
        orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        type = type ?: throw NullPointerException("null cannot be cast to non-null type com.prirotec.android.api.services.enums.ExploreType"),
        subsectionCode = subsectionCode ?: throw Util.missingProperty("subsectionCode",
            "subsectionCode", reader)
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      // Looks up the synthetic constructor that takes the five values, an int mask and the
      // DEFAULT_CONSTRUCTOR_MARKER type.
      if (localConstructor == null) {
        @Suppress("DEPRECATION")
        localConstructor =
            DtoExploreTrending::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, List::class.java, ExploreType::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Passes mask -1 with bit 3 still set, so the constructor substitutes the default for type.
      // The final null fills the marker slot.
      return localConstructor.newInstance(
          orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          categories ?: throw Util.missingProperty("categories", "categories", reader),
          type,
          subsectionCode ?: throw Util.missingProperty("subsectionCode", "subsectionCode", reader),
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DtoExploreTrending?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orientation")
    stringAdapter.toJson(writer, value_.orientation)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("categories")
    listOfDtoExploreTrendingItemAdapter.toJson(writer, value_.categories)
    writer.name("type")
    exploreTypeAdapter.toJson(writer, value_.type)
    writer.name("subsectionCode")
    stringAdapter.toJson(writer, value_.subsectionCode)
    writer.endObject()
  }

  /**
   * A capacity of 40 matches the result exactly: 21 characters of prefix, 18 of class name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DtoExploreTrending").append(')') }
}
