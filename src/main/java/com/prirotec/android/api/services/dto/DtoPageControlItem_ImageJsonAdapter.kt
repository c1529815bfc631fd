/*
 * Converts DtoPageControlItem.Image values to and from JSON objects with Moshi, reading or writing
 * 23 named properties through delegate adapters looked up once from the Moshi instance. Reading
 * stores each property in a local variable and clears one bit of a mask for each property found.
 * If every property was present, it calls the constructor directly. Otherwise it passes the mask
 * to a reflected constructor, cached in constructorRef, so the class's own defaults fill the
 * absent properties. Writing emits all 23 names in the same order as the options list, and
 * non-nullable properties reject an explicit JSON null.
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
 * Each instance keeps its delegate adapters and cached constructor for its whole life; the Moshi
 * passed in is used only while the fields below are initialised.
 */
class DtoPageControlItem_ImageJsonAdapter(moshi: Moshi) : JsonAdapter<DtoPageControlItem.Image>() {

    /**
     * Order matters here: selectName returns the position of a matched name, so position i is both
     * branch i in fromJson and bit i of the mask. Inserting a name shifts every later branch and
     * bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action", "actionKey", "version", "paddingTop",
        "paddingBottom", "paddingLeft", "paddingRight", "backgroundColorDark", "backgroundColorLight",
        "accessibilityText", "url", "preferredHeight", "preferredWidth", "text", "textColorDark", "textColorLight",
        "alignment", "fontSize", "fontName", "fontWeight", "preserveAspectRatio", "tabletPreferredHeight",
        "tabletPreferredWidth"
    )

    /**
     * Shared by action, actionKey, accessibilityText, url and text; for these, fromJson stores an
     * explicit JSON null as it is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "action")

    /**
     * Reads and writes all ten Int properties; fromJson turns a JSON null from it into an error
     * instead of a default.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "version")

    /**
     * Used for the four colour properties, which fromJson treats as non-null: a null result throws
     * instead of being stored.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "backgroundColorDark")

    /**
     * This and the two enum adapters below back nullable properties, so a JSON null is kept as
     * null.
     */
    private val nullablePageTextAlignmentAdapter: JsonAdapter<PageTextAlignment?> =
        moshi.adapter(PageTextAlignment::class.java, emptySet(), "alignment")

    private val nullablePageTextFontAdapter: JsonAdapter<PageTextFont?> =
        moshi.adapter(PageTextFont::class.java, emptySet(), "fontName")

    private val nullablePageTextFontWeightAdapter: JsonAdapter<PageTextFontWeight?> =
        moshi.adapter(PageTextFontWeight::class.java, emptySet(), "fontWeight")

    /**
     * Only preserveAspectRatio uses this, and a JSON null for it is rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "preserveAspectRatio")

    @Volatile
    private var constructorRef: Constructor<DtoPageControlItem.Image>? = null

    /**
     * Expects the reader at the start of an object and consumes it through the closing brace. A
     * JSON null in a non-null property throws the exception built by Util.unexpectedNull, which
     * names the property and reader path.
     */
    override fun fromJson(reader: JsonReader): DtoPageControlItem.Image? {
        // The delegates are copied into locals once, so the loop below reads them without going
        // back to the fields.
        val nullableStringAdapter = this.nullableStringAdapter
        val intAdapter = this.intAdapter
        val stringAdapter = this.stringAdapter
        val nullablePageTextAlignmentAdapter = this.nullablePageTextAlignmentAdapter
        val nullablePageTextFontAdapter = this.nullablePageTextFontAdapter
        val nullablePageTextFontWeightAdapter = this.nullablePageTextFontWeightAdapter
        val booleanAdapter = this.booleanAdapter
        reader.beginObject()
        // A set bit means the matching property was absent and its default must be used
        var mask0 = -1
        var action: String? = null
        var actionKey: String? = null
        // The 0, false and null starting values reach the constructor only while their mask bit is
        // still set; the default-argument constructor then ignores them and uses the declared
        // default.
        var version: Int? = 0
        var paddingTop: Int? = 0
        var paddingBottom: Int? = 0
        var paddingLeft: Int? = 0
        var paddingRight: Int? = 0
        var backgroundColorDark: String? = null
        var backgroundColorLight: String? = null
        var accessibilityText: String? = null
        var url: String? = null
        var preferredHeight: Int? = 0
        var preferredWidth: Int? = 0
        var text: String? = null
        var textColorDark: String? = null
        var textColorLight: String? = null
        var alignment: PageTextAlignment? = null
        var fontSize: Int? = 0
        var fontName: PageTextFont? = null
        var fontWeight: PageTextFontWeight? = null
        var preserveAspectRatio: Boolean? = false
        var tabletPreferredHeight: Int? = 0
        var tabletPreferredWidth: Int? = 0
        while (reader.hasNext()) {
            // selectName gives the index of the name in options, or -1 for any name not listed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown name is dropped together with its whole value, nested objects and
                    // arrays included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffe has every bit set except the lowest, so this clears bit 0 to mark
                    // action as supplied. An explicit JSON null still clears the bit, so that null
                    // replaces the default rather than falling back to it.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    actionKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    version = intAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    } else {
                        // -5 is the complement of 4, clearing bit 2. The bit is cleared only after
                        // the null check passes. If the name appears twice, the later value
                        // overwrites the first and the bit simply stays cleared.
                        mask0 = mask0 and -5
                    }
                }
                3 -> {
                    paddingTop = intAdapter.fromJson(reader)
                    if (paddingTop == null) {
                        throw Util.unexpectedNull("paddingTop", "paddingTop", reader)
                    } else {
                        mask0 = mask0 and -9
                    }
                }
                4 -> {
                    paddingBottom = intAdapter.fromJson(reader)
                    if (paddingBottom == null) {
                        throw Util.unexpectedNull("paddingBottom", "paddingBottom", reader)
                    } else {
                        mask0 = mask0 and -17
                    }
                }
                5 -> {
                    paddingLeft = intAdapter.fromJson(reader)
                    if (paddingLeft == null) {
                        throw Util.unexpectedNull("paddingLeft", "paddingLeft", reader)
                    } else {
                        mask0 = mask0 and -33
                    }
                }
                6 -> {
                    paddingRight = intAdapter.fromJson(reader)
                    if (paddingRight == null) {
                        throw Util.unexpectedNull("paddingRight", "paddingRight", reader)
                    } else {
                        mask0 = mask0 and -65
                    }
                }
                7 -> {
                    backgroundColorDark = stringAdapter.fromJson(reader)
                    if (backgroundColorDark == null) {
                        throw Util.unexpectedNull("backgroundColorDark", "backgroundColorDark", reader)
                    } else {
                        mask0 = mask0 and -129
                    }
                }
                8 -> {
                    backgroundColorLight = stringAdapter.fromJson(reader)
                    if (backgroundColorLight == null) {
                        throw Util.unexpectedNull("backgroundColorLight", "backgroundColorLight", reader)
                    } else {
                        // Each mask, written in hex or as a negative decimal, is the complement of
                        // 1 shifted left by the property's index; 0xfffffeff clears bit 8 here.
                        mask0 = mask0 and 0xfffffeff.toInt()
                    }
                }
                9 -> {
                    accessibilityText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    preferredHeight = intAdapter.fromJson(reader)
                    if (preferredHeight == null) {
                        throw Util.unexpectedNull("preferredHeight", "preferredHeight", reader)
                    } else {
                        // -2049 is the complement of 2048, which is 1 shifted left by 11, the
                        // index of preferredHeight.
                        mask0 = mask0 and -2049
                    }
                }
                12 -> {
                    preferredWidth = intAdapter.fromJson(reader)
                    if (preferredWidth == null) {
                        throw Util.unexpectedNull("preferredWidth", "preferredWidth", reader)
                    } else {
                        mask0 = mask0 and 0xffffefff.toInt()
                    }
                }
                13 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    textColorDark = stringAdapter.fromJson(reader)
                    if (textColorDark == null) {
                        throw Util.unexpectedNull("textColorDark", "textColorDark", reader)
                    } else {
                        mask0 = mask0 and 0xffffbfff.toInt()
                    }
                }
                15 -> {
                    textColorLight = stringAdapter.fromJson(reader)
                    if (textColorLight == null) {
                        throw Util.unexpectedNull("textColorLight", "textColorLight", reader)
                    } else {
                        mask0 = mask0 and 0xffff7fff.toInt()
                    }
                }
                16 -> {
                    alignment = nullablePageTextAlignmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    fontSize = intAdapter.fromJson(reader)
                    if (fontSize == null) {
                        throw Util.unexpectedNull("fontSize", "fontSize", reader)
                    } else {
                        mask0 = mask0 and 0xfffdffff.toInt()
                    }
                }
                18 -> {
                    fontName = nullablePageTextFontAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    fontWeight = nullablePageTextFontWeightAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    preserveAspectRatio = booleanAdapter.fromJson(reader)
                    if (preserveAspectRatio == null) {
                        throw Util.unexpectedNull("preserveAspectRatio", "preserveAspectRatio", reader)
                    } else {
                        mask0 = mask0 and 0xffefffff.toInt()
                    }
                }
                21 -> {
                    tabletPreferredHeight = intAdapter.fromJson(reader)
                    if (tabletPreferredHeight == null) {
                        throw Util.unexpectedNull("tabletPreferredHeight", "tabletPreferredHeight", reader)
                    } else {
                        mask0 = mask0 and 0xffdfffff.toInt()
                    }
                }
                22 -> {
                    tabletPreferredWidth = intAdapter.fromJson(reader)
                    if (tabletPreferredWidth == null) {
                        throw Util.unexpectedNull("tabletPreferredWidth", "tabletPreferredWidth", reader)
                    } else {
                        mask0 = mask0 and 0xffbfffff.toInt()
                    }
                }
            }
        }
        // Reached once hasNext reports no more names, so the whole object has been read before any
        // construction.
        reader.endObject()
        // All 23 properties were present
        if (mask0 == 0xff800000.toInt()) {
            // Bits 0 to 22 are all cleared and bits 23 to 31 are still set from the starting -1.
            // Every non-null property was therefore read and null-checked, which lets the !! and
            // as String conversions hold without defaults.
            return DtoPageControlItem.Image(
                version = version!!, paddingTop = paddingTop!!, paddingBottom = paddingBottom!!,
                paddingLeft = paddingLeft!!, paddingRight = paddingRight!!,
                preferredHeight = preferredHeight!!, preferredWidth = preferredWidth!!, fontSize = fontSize!!,
                tabletPreferredHeight = tabletPreferredHeight!!, tabletPreferredWidth = tabletPreferredWidth!!,
                alignment = alignment, fontName = fontName, fontWeight = fontWeight,
                action = action, actionKey = actionKey, backgroundColorDark = backgroundColorDark as String,
                backgroundColorLight = backgroundColorLight as String,
                accessibilityText = accessibilityText, url = url, text = text,
                textColorDark = textColorDark as String, textColorLight = textColorLight as String,
                preserveAspectRatio = preserveAspectRatio!!
            )
        } else {
            // Synthetic constructor that fills in defaults for the bits set in the mask
            var imageConstructorRef = this.constructorRef
            // The parameter list is the 23 property types in options order, then an Int for the
            // mask, then the marker type. Int and Boolean here name the primitive JVM types the
            // constructor declares.
            if (imageConstructorRef == null) {
                imageConstructorRef = DtoPageControlItem.Image::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, Int::class.java, String::class.java, String::class.java, String::class.java, PageTextAlignment::class.java, Int::class.java, PageTextFont::class.java, PageTextFontWeight::class.java, Boolean::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = imageConstructorRef
            }
            // Holds 25 slots: the 23 values in options order, then the mask, then null for the
            // marker. For example, JSON with every name except version ends with mask0 equal to
            // 0xff800004. Only bit 2 is set, so the constructor substitutes version's default and
            // uses the 22 values that were read.
            val args = arrayOfNulls<Any>(25)
            args[0] = action
            args[1] = actionKey
            args[2] = version
            args[3] = paddingTop
            args[4] = paddingBottom
            args[5] = paddingLeft
            args[6] = paddingRight
            args[7] = backgroundColorDark
            args[8] = backgroundColorLight
            args[9] = accessibilityText
            args[10] = url
            args[11] = preferredHeight
            args[12] = preferredWidth
            args[13] = text
            args[14] = textColorDark
            args[15] = textColorLight
            args[16] = alignment
            args[17] = fontSize
            args[18] = fontName
            args[19] = fontWeight
            args[20] = preserveAspectRatio
            args[21] = tabletPreferredHeight
            args[22] = tabletPreferredWidth
            // The constructor uses this mask to decide, bit by bit, which arguments to replace
            // with defaults.
            args[23] = Integer.valueOf(mask0)
            args[24] = null
            // Through reflection, an exception thrown while the object is built arrives wrapped in
            // InvocationTargetException.
            val newInstance = imageConstructorRef.newInstance(*args)
            return newInstance as DtoPageControlItem.Image
        }
    }

    /**
     * Writes every property, with none skipped for holding its default, so the output can be read
     * back by fromJson without any mask bits set.
     */
    override fun toJson(writer: JsonWriter, value_: DtoPageControlItem.Image?) {
        if (value_ == null) {
            // A null value has no object to write, so it is rejected rather than emitted as JSON
            // null.
            NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.").also { throw it }
        }
        writer.beginObject()
        writer.name("action")
        // Nullable properties are passed through as null. Whether the name is then kept in the
        // output depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, (value_ as DtoPageControlItem.Image).action)
        writer.name("actionKey")
        this.nullableStringAdapter.toJson(writer, value_.actionKey)
        writer.name("version")
        // Int properties are boxed because the delegate adapter takes Int objects.
        this.intAdapter.toJson(writer, Integer.valueOf(value_.version))
        writer.name("paddingTop")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.paddingTop))
        writer.name("paddingBottom")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.paddingBottom))
        writer.name("paddingLeft")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.paddingLeft))
        writer.name("paddingRight")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.paddingRight))
        writer.name("backgroundColorDark")
        this.stringAdapter.toJson(writer, value_.backgroundColorDark)
        writer.name("backgroundColorLight")
        this.stringAdapter.toJson(writer, value_.backgroundColorLight)
        writer.name("accessibilityText")
        this.nullableStringAdapter.toJson(writer, value_.accessibilityText)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.url)
        writer.name("preferredHeight")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.preferredHeight))
        writer.name("preferredWidth")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.preferredWidth))
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value_.text)
        writer.name("textColorDark")
        this.stringAdapter.toJson(writer, value_.textColorDark)
        writer.name("textColorLight")
        this.stringAdapter.toJson(writer, value_.textColorLight)
        writer.name("alignment")
        this.nullablePageTextAlignmentAdapter.toJson(writer, value_.alignment)
        writer.name("fontSize")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.fontSize))
        writer.name("fontName")
        this.nullablePageTextFontAdapter.toJson(writer, value_.fontName)
        writer.name("fontWeight")
        this.nullablePageTextFontWeightAdapter.toJson(writer, value_.fontWeight)
        writer.name("preserveAspectRatio")
        // Boolean is passed directly; no boxing call is needed here.
        this.booleanAdapter.toJson(writer, value_.preserveAspectRatio)
        writer.name("tabletPreferredHeight")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.tabletPreferredHeight))
        writer.name("tabletPreferredWidth")
        this.intAdapter.toJson(writer, Integer.valueOf(value_.tabletPreferredWidth))
        // Closes the object opened by beginObject; the names above follow the same order as
        // options.
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 46 is exactly the length of the text appended.
        return StringBuilder(46).append("GeneratedJsonAdapter(DtoPageControlItem.Image)").toString()
    }

}
