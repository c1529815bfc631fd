/*
 * Converts DtoNavigationItem to and from JSON. While reading, each known name goes into a local,
 * and the item is built only after the object closes. Required strings and the action throw on
 * null or absence, and unknown names are skipped. A bit mask records which defaulted fields
 * appeared, which decides between the plain constructor and a cached, reflectively found defaults
 * constructor.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DtoNavigationItemJsonAdapter(moshi: Moshi) : JsonAdapter<DtoNavigationItem>() {
  /**
   * selectName returns an index into this list, so the order must match the when branches in
   * fromJson; "icon" fills regularIcon.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "slug", "slugPath",
      "actionSpecification", "description", "tooltip", "icon", "squareIcon", "children")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "slug")

  private val dtoNavActionAdapter: JsonAdapter<DtoNavAction> =
      moshi.adapter(DtoNavAction::class.java, emptySet(), "actionSpecification")

  private val nullableDtoNavigationIconAdapter: JsonAdapter<DtoNavigationIcon?> =
      moshi.adapter(DtoNavigationIcon::class.java, emptySet(), "regularIcon")

  /**
   * Each element is decoded by the adapter Moshi supplies for DtoNavigationItem, so nested items
   * get the same handling as the top-level one.
   */
  private val nullableListOfDtoNavigationItemAdapter:
      JsonAdapter<List<DtoNavigationItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DtoNavigationItem::class.java), emptySet(), "children")

  @Volatile
  private var constructorRef: Constructor<DtoNavigationItem>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DtoNavigationItem").append(')') }

  public override fun fromJson(reader: JsonReader): DtoNavigationItem? {
    var name: String? = null
    var slug: String? = null
    var slugPath: String? = null
    var actionSpecification: DtoNavAction? = null
    var description: String? = null
    var tooltip: String? = null
    var regularIcon: DtoNavigationIcon? = null
    var squareIcon: DtoNavigationIcon? = null
    var children: List<DtoNavigationItem>? = null
    // Starts with every bit set. Clearing bit 6, 7 or 8 marks that regularIcon, squareIcon or
    // children appeared, and bits left set tell the defaults constructor to use the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null for a required field fails here, while an absent field fails after
        // the loop with missingProperty.
        0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // slug and slugPath have no default, so they take no mask bit and stay null when absent.
        1 -> slug = this.nullableStringAdapter.fromJson(reader)
        2 -> slugPath = this.nullableStringAdapter.fromJson(reader)
        3 -> actionSpecification = this.dtoNavActionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("actionSpecification", "actionSpecification", reader)
        4 -> description = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        5 -> tooltip = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tooltip",
            "tooltip", reader)
        6 -> {
          regularIcon = this.nullableDtoNavigationIconAdapter.fromJson(reader)
          // 0xffffffbf is -1 with bit 6 (0x40) cleared; 6 is regularIcon's position among the
          // constructor parameters.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          squareIcon = this.nullableDtoNavigationIconAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          children = this.nullableListOfDtoNavigationItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unrecognised key and its whole value, including any nested object or array, are
          // consumed so reading can continue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe3f is -1 with bits 6, 7 and 8 cleared, so this holds only when icon, squareIcon and
    // children were all present, even if their values were null. For example, when only icon is
    // present, the mask is 0xffffffbf and the reflective branch runs, giving the other two their
    // null defaults.
    return if (mask0 == 0xfffffe3f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DtoNavigationItem(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          slug = slug,
          slugPath = slugPath,
          actionSpecification = actionSpecification ?: throw
              Util.missingProperty("actionSpecification", "actionSpecification", reader),
          description = description ?: throw Util.missingProperty("description", "description",
              reader),
          tooltip = tooltip ?: throw Util.missingProperty("tooltip", "tooltip", reader),
          regularIcon = regularIcon,
          squareIcon = squareIcon,
          children = children
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<DtoNavigationItem> = this.constructorRef ?:
          DtoNavigationItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, DtoNavAction::class.java, String::class.java,
          String::class.java, DtoNavigationIcon::class.java, DtoNavigationIcon::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The nine values are followed by the mask and a null marker, in the same order as the
      // parameter types looked up above.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          slug,
          slugPath,
          actionSpecification ?: throw Util.missingProperty("actionSpecification",
              "actionSpecification", reader),
          description ?: throw Util.missingProperty("description", "description", reader),
          tooltip ?: throw Util.missingProperty("tooltip", "tooltip", reader),
          regularIcon,
          squareIcon,
          children,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DtoNavigationItem?) {
    // Only non-null items can be written; nullable values need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All nine names are written in a fixed order. Whether null values actually appear depends on
    // the writer's serializeNulls setting.
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    this.nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("slugPath")
    this.nullableStringAdapter.toJson(writer, value_.slugPath)
    writer.name("actionSpecification")
    this.dtoNavActionAdapter.toJson(writer, value_.actionSpecification)
    writer.name("description")
    this.stringAdapter.toJson(writer, value_.description)
    writer.name("tooltip")
    this.stringAdapter.toJson(writer, value_.tooltip)
    writer.name("icon")
    this.nullableDtoNavigationIconAdapter.toJson(writer, value_.regularIcon)
    writer.name("squareIcon")
    this.nullableDtoNavigationIconAdapter.toJson(writer, value_.squareIcon)
    writer.name("children")
    this.nullableListOfDtoNavigationItemAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
