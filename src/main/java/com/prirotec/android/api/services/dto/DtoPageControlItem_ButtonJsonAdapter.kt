/*
 * Converts JSON objects to DtoPageControlItem.Button values and back with Moshi. fromJson reads
 * each known key through a delegate adapter for its type and clears one bit per key seen in a
 * mask. It then calls the primary constructor directly if all 20 keys were read; otherwise it
 * calls a cached reflective constructor that fills in the class's default values for the missing
 * keys. toJson writes the same 20 keys in a fixed order. The options list, the when branches, the
 * mask bits and the reflective parameter list all follow one field order, so adding or moving a
 * field means changing all four together.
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
 * All delegate adapters are resolved once from the given Moshi instance in the field initializers
 * and reused for every read and write.
 */
class DtoPageControlItem_ButtonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoPageControlItem.Button>() {

    /**
     * The index of each name here is what selectName returns and is also the mask bit cleared for
     * that field. For example, "fontSize" sits at index 14 and clears bit 14 (0x4000).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "actionKey", "version", "paddingTop",
            "paddingBottom", "paddingLeft", "paddingRight", "backgroundColorDark",
            "backgroundColorLight", "accessibilityText", "text", "textColorDark", "textColorLight",
            "alignment", "fontSize", "fontName", "fontWeight", "buttonColorDark",
            "buttonColorLight", "isBordered")

    /**
     * Each delegate serves every field of its type, not only the field named in the call; this one
     * also reads actionKey, accessibilityText and text.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "action")

    /**
     * Shared by all six int fields, which treat a JSON null as an error rather than as a missing
     * key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "version")

    /**
     * Used for the six colour fields that the constructor takes as non-null; a JSON null for any
     * of them is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "backgroundColorDark")

    private val nullablePageTextAlignmentAdapter: JsonAdapter<PageTextAlignment?> =
            moshi.adapter(PageTextAlignment::class.java, emptySet(), "alignment")

    private val nullablePageTextFontAdapter: JsonAdapter<PageTextFont?> =
            moshi.adapter(PageTextFont::class.java, emptySet(), "fontName")

    private val nullablePageTextFontWeightAdapter: JsonAdapter<PageTextFontWeight?> =
            moshi.adapter(PageTextFontWeight::class.java, emptySet(), "fontWeight")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isBordered")

    @Volatile
    private var constructorRef: Constructor<DtoPageControlItem.Button>? = null

    /**
     * The capacity 47 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 25
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("DtoPageControlItem.Button").append(')') }

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. A null or
     * wrongly typed value for a non-null field throws instead of returning a partial object.
     */
    override fun fromJson(reader: JsonReader): DtoPageControlItem.Button {
        var action: String? = null
        var actionKey: String? = null
        // The Int and Boolean locals start at 0 or false rather than null because they go to
        // primitive parameters of the reflective constructor even when unread, and a null there
        // would fail to unbox. The constructor ignores these placeholders while the matching mask
        // bit is still set.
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
        var buttonColorDark: String? = null
        var buttonColorLight: String? = null
        var isBordered: Boolean? = false

        // Each bit marks a parameter that has not been read yet
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a name found in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader at the next key, so
                    // unknown keys never affect the mask.
                    reader.skipValue()
                }
                0 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value was JSON null, so an explicit null
                    // overrides the class default instead of falling back to it.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    actionKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // The delegate can return null for a JSON null; Util.unexpectedNull turns that
                    // into an error naming the field, because the constructor takes a primitive
                    // int here.
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                            "version", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    paddingTop = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "paddingTop", "paddingTop", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    paddingBottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "paddingBottom", "paddingBottom", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    paddingLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "paddingLeft", "paddingLeft", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    paddingRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "paddingRight", "paddingRight", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // Same rule for a non-null String parameter: a JSON null stops parsing here
                    // rather than reaching the constructor as null.
                    backgroundColorDark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "backgroundColorDark", "backgroundColorDark", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    backgroundColorLight = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "backgroundColorLight", "backgroundColorLight", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    accessibilityText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    textColorDark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "textColorDark", "textColorDark", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    textColorLight = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "textColorLight", "textColorLight", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    // Enum values are parsed by the delegate; an explicit null is kept as null and
                    // clears the bit like any other value.
                    alignment = nullablePageTextAlignmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    fontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize",
                            "fontSize", reader)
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
                17 -> {
                    buttonColorDark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "buttonColorDark", "buttonColorDark", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    buttonColorLight = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "buttonColorLight", "buttonColorLight", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    isBordered = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isBordered", "isBordered", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
            }
        }
        reader.endObject()
        // Only the low 20 bits are used. When every key was read, all of them are cleared and the
        // upper 12 stay set, giving 0xfff00000; that state also guarantees each !! and cast below
        // sees a non-null value. For example, a document with every key except "isBordered" leaves
        // bit 19 set, giving mask0 = 0xfff80000, and takes the reflective branch.
        if (mask0 == 0xfff00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DtoPageControlItem.Button(
                action = action,
                actionKey = actionKey,
                version = version!!,
                paddingTop = paddingTop!!,
                paddingBottom = paddingBottom!!,
                paddingLeft = paddingLeft!!,
                paddingRight = paddingRight!!,
                backgroundColorDark = backgroundColorDark as String,
                backgroundColorLight = backgroundColorLight as String,
                accessibilityText = accessibilityText,
                text = text,
                textColorDark = textColorDark as String,
                textColorLight = textColorLight as String,
                alignment = alignment,
                fontSize = fontSize!!,
                fontName = fontName,
                fontWeight = fontWeight,
                buttonColorDark = buttonColorDark as String,
                buttonColorLight = buttonColorLight as String,
                isBordered = isBordered!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<DtoPageControlItem.Button> =
                    this.constructorRef ?: DtoPageControlItem.Button::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                PageTextAlignment::class.java, Int::class.javaPrimitiveType,
                PageTextFont::class.java, PageTextFontWeight::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The constructor was fetched with the 20 field types followed by an Int mask and the
            // marker type. The arguments follow the same order: mask0 tells it to substitute the
            // declared default for each parameter whose bit is still set, and null fills the
            // marker slot.
            return localConstructor.newInstance(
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
                buttonColorDark,
                buttonColorLight,
                isBordered,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; callers that need null output wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DtoPageControlItem.Button?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written on each call, in the same order as options.
        writer.beginObject()
        writer.name("action")
        // Nullable fields pass their null to the delegate. Whether the name and the null appear in
        // the output depends on the writer's serializeNulls setting. If they are dropped, reading
        // the result back leaves that bit set, so the field gets the class default, which may not
        // be null.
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
        // fontSize and the other primitive fields are always written with a concrete value, so
        // they round-trip unchanged.
        intAdapter.toJson(writer, value.fontSize)

        writer.name("fontName")
        nullablePageTextFontAdapter.toJson(writer, value.fontName)

        writer.name("fontWeight")
        nullablePageTextFontWeightAdapter.toJson(writer, value.fontWeight)

        writer.name("buttonColorDark")
        stringAdapter.toJson(writer, value.buttonColorDark)

        writer.name("buttonColorLight")
        stringAdapter.toJson(writer, value.buttonColorLight)

        writer.name("isBordered")
        booleanAdapter.toJson(writer, value.isBordered)

        // Closes the object opened above; each field is written by the same delegate that fromJson
        // uses to read it.
        writer.endObject()
    }
}
