/*
 * Converts JSON objects to DtoPageControlItem.Text values and writes them back, using Moshi
 * adapters for each property type. Reading records each property that appears by clearing one bit
 * in a mask, checks that non-nullable properties were not null, and then builds the object. If
 * every property appeared, it calls the primary constructor. Otherwise it calls the reflective
 * defaults constructor, which it looks up once and caches in constructorRef. Writing emits all
 * seventeen names in the same order as the options table.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.PageTextAlignment
import com.prirotec.android.api.services.enums.PageTextFont
import com.prirotec.android.api.services.enums.PageTextFontWeight
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance only to resolve the property adapters below; the instance itself is not
 * kept.
 */
class DtoPageControlItem_TextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoPageControlItem.Text>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson, and each
     * index also picks the mask bit that is cleared. Reordering this list without changing the
     * when branches and masks would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "actionKey",
        "version",
        "paddingTop",
        "paddingBottom",
        "paddingLeft",
        "paddingRight",
        "backgroundColorDark",
        "backgroundColorLight",
        "accessibilityText",
        "text",
        "textColorDark",
        "textColorLight",
        "alignment",
        "fontSize",
        "fontName",
        "fontWeight"
    )

    /**
     * The third argument is the property name reported in Moshi's error messages. This one adapter
     * is shared by every nullable String property, not just action.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "action"
    )

    /**
     * Serves all five Int properties. A null result is rejected by the caller in fromJson, not by
     * this adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "version"
    )

    /**
     * Used for the four String properties that the constructor requires to be non-null. Unlike
     * nullableStringAdapter, each read with it is followed by a null check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "backgroundColorDark"
    )

    private val nullablePageTextAlignmentAdapter: JsonAdapter<PageTextAlignment?> = moshi.adapter(
        PageTextAlignment::class.java, emptySet(), "alignment"
    )

    private val nullablePageTextFontAdapter: JsonAdapter<PageTextFont?> = moshi.adapter(
        PageTextFont::class.java, emptySet(), "fontName"
    )

    private val nullablePageTextFontWeightAdapter: JsonAdapter<PageTextFontWeight?> = moshi.adapter(
        PageTextFontWeight::class.java, emptySet(), "fontWeight"
    )

    /**
     * Cached defaults constructor, filled on the first read that lacks a property. Concurrent
     * first reads may each look it up and store it, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DtoPageControlItem.Text>? = null

    override fun fromJson(reader: JsonReader): DtoPageControlItem.Text? {
        var action: String? = null
        var actionKey: String? = null
        // The Int locals start at 0, not null, because the reflective constructor takes primitive
        // ints. Passing null for a missing property would fail on unboxing. The zero is ignored
        // there, because the set mask bit tells Kotlin to use the declared default.
        var version: Int? = 0
        var paddingTop: Int? = 0
        var paddingBottom: Int? = 0
        var paddingLeft: Int? = 0
        var paddingRight: Int? = 0
        var backgroundColorDark: String? = null
        var backgroundColorLight: String? = null
        var accessibilityText: String? = null
        var text: String? = null
        var textColorDark: String? = null
        var textColorLight: String? = null
        var alignment: PageTextAlignment? = null
        var fontSize: Int? = 0
        var fontName: PageTextFont? = null
        var fontWeight: PageTextFontWeight? = null
        // Starts with all 32 bits set. Branch n clears bit n, so bits 0 to 16 track which of the
        // 17 properties were read. A key that repeats clears the same bit again, and its last
        // value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for any name not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its value, so extra fields from the
                    // server do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0. A JSON null still counts as present here, so the constructor
                    // gets null rather than its default value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    actionKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    version = intAdapter.fromJson(reader)
                    // An explicit null for a non-nullable property fails the whole read right
                    // away, with both the Kotlin and JSON names in the message. This is different
                    // from leaving the key out, which falls back to the default.
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    paddingTop = intAdapter.fromJson(reader)
                    if (paddingTop == null) {
                        throw Util.unexpectedNull("paddingTop", "paddingTop", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    paddingBottom = intAdapter.fromJson(reader)
                    if (paddingBottom == null) {
                        throw Util.unexpectedNull("paddingBottom", "paddingBottom", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    paddingLeft = intAdapter.fromJson(reader)
                    if (paddingLeft == null) {
                        throw Util.unexpectedNull("paddingLeft", "paddingLeft", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    paddingRight = intAdapter.fromJson(reader)
                    if (paddingRight == null) {
                        throw Util.unexpectedNull("paddingRight", "paddingRight", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    backgroundColorDark = stringAdapter.fromJson(reader)
                    if (backgroundColorDark == null) {
                        throw Util.unexpectedNull(
                            "backgroundColorDark",
                            "backgroundColorDark",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    backgroundColorLight = stringAdapter.fromJson(reader)
                    if (backgroundColorLight == null) {
                        throw Util.unexpectedNull(
                            "backgroundColorLight",
                            "backgroundColorLight",
                            reader
                        )
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    // accessibilityText and text accept null like action does, and clear bits 9
                    // and 10.
                    accessibilityText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    textColorDark = stringAdapter.fromJson(reader)
                    if (textColorDark == null) {
                        throw Util.unexpectedNull("textColorDark", "textColorDark", reader)
                    }
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    textColorLight = stringAdapter.fromJson(reader)
                    if (textColorLight == null) {
                        throw Util.unexpectedNull("textColorLight", "textColorLight", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    // An explicit null is accepted and passed to the constructor, as with the
                    // other enum-valued properties fontName and fontWeight.
                    alignment = nullablePageTextAlignmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    fontSize = intAdapter.fromJson(reader)
                    if (fontSize == null) {
                        throw Util.unexpectedNull("fontSize", "fontSize", reader)
                    }
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    fontName = nullablePageTextFontAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    fontWeight = nullablePageTextFontWeightAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
            }
        }
        // Only the properties present in the JSON are checked. A missing key never throws here,
        // even for a non-nullable property, because the default from the constructor covers it.
        reader.endObject()
        // Every field was present: use the primary constructor; otherwise the synthetic one fills in defaults.
        return if (mask0 == 0xfffe0000.toInt()) {
            // The mask matches only when bits 0 to 16 are all cleared, which means every required
            // property was non-null. That is what makes the !! assertions hold.
            DtoPageControlItem.Text(
                action = action,
                actionKey = actionKey,
                version = version!!,
                paddingTop = paddingTop!!,
                paddingBottom = paddingBottom!!,
                paddingLeft = paddingLeft!!,
                paddingRight = paddingRight!!,
                backgroundColorDark = backgroundColorDark!!,
                backgroundColorLight = backgroundColorLight!!,
                accessibilityText = accessibilityText,
                text = text,
                textColorDark = textColorDark!!,
                textColorLight = textColorLight!!,
                alignment = alignment,
                fontSize = fontSize!!,
                fontName = fontName,
                fontWeight = fontWeight
            )
        } else {
            // The parameter list repeats the 17 property types in declaration order, followed by
            // an Int mask and the marker type. This is Kotlin's signature for a constructor with
            // default arguments, so it must change whenever a property is added, removed or
            // reordered. For example, if only fontSize is missing, the mask is 0xfffe4000 with bit
            // 14 set, and this path is taken.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoPageControlItem.Text> =
                this.constructorRef
                    ?: DtoPageControlItem.Text::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        PageTextAlignment::class.java,
                        Int::class.javaPrimitiveType,
                        PageTextFont::class.java,
                        PageTextFontWeight::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).apply { this@DtoPageControlItem_TextJsonAdapter.constructorRef = this }
            // The mask tells the constructor which arguments to replace with their defaults. The
            // final null fills the marker parameter.
            localConstructor.newInstance(
                action,
                actionKey,
                version,
                paddingTop,
                paddingBottom,
                paddingLeft,
                paddingRight,
                backgroundColorDark,
                backgroundColorLight,
                accessibilityText,
                text,
                textColorDark,
                textColorLight,
                alignment,
                fontSize,
                fontName,
                fontWeight,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, including null ones. Whether a null name/value pair actually appears
     * in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DtoPageControlItem.Text?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names written here mirror the options table, so output from toJson reads back
        // through fromJson to the same property values.
        writer.beginObject()
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)

        writer.name("actionKey")
        nullableStringAdapter.toJson(writer, value.actionKey)

        writer.name("version")
        intAdapter.toJson(writer, value.version)

        writer.name("paddingTop")
        intAdapter.toJson(writer, value.paddingTop)

        writer.name("paddingBottom")
        intAdapter.toJson(writer, value.paddingBottom)

        writer.name("paddingLeft")
        intAdapter.toJson(writer, value.paddingLeft)

        writer.name("paddingRight")
        intAdapter.toJson(writer, value.paddingRight)

        writer.name("backgroundColorDark")
        stringAdapter.toJson(writer, value.backgroundColorDark)

        writer.name("backgroundColorLight")
        stringAdapter.toJson(writer, value.backgroundColorLight)

        writer.name("accessibilityText")
        nullableStringAdapter.toJson(writer, value.accessibilityText)

        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)

        writer.name("textColorDark")
        stringAdapter.toJson(writer, value.textColorDark)

        writer.name("textColorLight")
        stringAdapter.toJson(writer, value.textColorLight)

        writer.name("alignment")
        nullablePageTextAlignmentAdapter.toJson(writer, value.alignment)

        writer.name("fontSize")
        intAdapter.toJson(writer, value.fontSize)

        writer.name("fontName")
        nullablePageTextFontAdapter.toJson(writer, value.fontName)

        writer.name("fontWeight")
        nullablePageTextFontWeightAdapter.toJson(writer, value.fontWeight)

        writer.endObject()
    }

    /**
     * The result is used only as a readable label when this adapter is printed or logged. 45 is
     * just the starting capacity of the builder.
     */
    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("DtoPageControlItem.Text")
            append(')')
        }
    }
}
