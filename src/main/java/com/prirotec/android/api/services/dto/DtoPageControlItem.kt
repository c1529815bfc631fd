/*
 * Defines a tree of page controls as serializable data objects, mostly Moshi-generated data
 * classes, all sharing one set of layout properties declared on the sealed base. Every constructor
 * parameter has a default, so a JSON object that omits a field still builds with a fixed value.
 * Space, Html and Unknown hard-code the base properties they don't take as input through getters.
 * Row, Column and Container extend Group and hold nested items, so controls form a tree of any
 * depth. The companion keeps one all-default instance of each data class.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.PageTextAlignment
import com.prirotec.android.api.services.enums.PageTextFont
import com.prirotec.android.api.services.enums.PageTextFontWeight
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Sealed, so every direct subclass is declared here, but Group is open, so exhaustive `when`
 * checks must still cover Group itself or use an else branch.
 */
sealed class DtoPageControlItem : Serializable {

    abstract val version: Int
    abstract val action: String?
    abstract val actionKey: String?
    abstract val paddingTop: Int
    abstract val paddingBottom: Int
    abstract val paddingLeft: Int
    abstract val paddingRight: Int
    /**
     * Dark and light colors are a pair of strings, and every variant defaults both to the same
     * string.
     */
    abstract val backgroundColorDark: String
    abstract val backgroundColorLight: String
    abstract val accessibilityText: String?

    companion object {
        // Each EMPTY_ value is built from defaults only; since these are data classes, any parsed
        // item whose properties all equal the defaults compares equal to the matching EMPTY_
        // value.
        val EMPTY_IMAGE = Image()
        val EMPTY_TEXT = Text()
        val EMPTY_BUTTON = Button()
        val EMPTY_COLUMN = Column()
        val EMPTY_VIDEO = Video()
        // EMPTY_SPACE must stay above EMPTY_CONTAINER: Container() reads EMPTY_SPACE as its
        // default child, and companion properties initialise top to bottom, so reversing them
        // would leave that non-null child unset.
        val EMPTY_SPACE = Space()
        val EMPTY_ROW = Row()
        val EMPTY_CONTAINER = Container()
        val EMPTY_HTML = Html()

        // Compile-time constants, so their text is inlined wherever they are used.
        const val HTML_LIGHT_CLASS = "LIGHTMODECLASS"
        const val HTML_DARK_CLASS = "DARKMODECLASS"
    }

    /**
     * Default expressions run in parameter order, so the tablet sizes can read the phone sizes:
     * JSON with preferredHeight 200 and no tabletPreferredHeight gives tabletPreferredHeight 200.
     */
    @JsonClass(generateAdapter = true)
    data class Image(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val url: String? = null,
        val preferredHeight: Int = 0,
        val preferredWidth: Int = 0,
        val text: String? = null,
        val textColorDark: String = "#00000000",
        val textColorLight: String = "#00000000",
        val alignment: PageTextAlignment? = PageTextAlignment.CENTER,
        val fontSize: Int = 0,
        val fontName: PageTextFont? = PageTextFont.PROXIMA,
        val fontWeight: PageTextFontWeight? = PageTextFontWeight.REGULAR,
        val preserveAspectRatio: Boolean = false,
        // Tablet sizes fall back to the phone sizes when not given
        val tabletPreferredHeight: Int = preferredHeight,
        val tabletPreferredWidth: Int = preferredWidth,
    ) : DtoPageControlItem()

    /**
     * The styling enums default to non-null values but their types allow null, so code reading
     * alignment, fontName or fontWeight must still handle null.
     */
    @JsonClass(generateAdapter = true)
    data class Text(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val text: String? = null,
        val textColorDark: String = "#00000000",
        val textColorLight: String = "#00000000",
        val alignment: PageTextAlignment? = PageTextAlignment.CENTER,
        val fontSize: Int = 0,
        val fontName: PageTextFont? = PageTextFont.PROXIMA,
        val fontWeight: PageTextFontWeight? = PageTextFontWeight.REGULAR,
    ) : DtoPageControlItem()

    /**
     * Only the colors, version and heights are constructor parameters; the rest are getters, so
     * they are left out of equals, hashCode, copy and toString and can't be set.
     */
    @JsonClass(generateAdapter = true)
    data class Space(
        override val version: Int = 1,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        val height: Int = 0,
        val tabletHeight: Int = 0,
    ) : DtoPageControlItem() {

        // Getters without backing fields return the same fixed value on every read.
        override val accessibilityText: String?
            get() = null

        override val action: String?
            get() = null

        override val actionKey: String?
            get() = null

        override val paddingBottom: Int
            get() = 0
        override val paddingLeft: Int
            get() = 0
        override val paddingRight: Int
            get() = 0
        override val paddingTop: Int
            get() = 0
    }

    /**
     * Adds its own pair of button colors and a border flag on top of the text styling Text also
     * has.
     */
    @JsonClass(generateAdapter = true)
    data class Button(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val text: String? = null,
        val textColorDark: String = "#00000000",
        val textColorLight: String = "#00000000",
        val alignment: PageTextAlignment? = PageTextAlignment.CENTER,
        val fontSize: Int = 0,
        val fontName: PageTextFont? = PageTextFont.PROXIMA,
        val fontWeight: PageTextFontWeight? = PageTextFontWeight.REGULAR,
        val buttonColorDark: String = "#00000000",
        val buttonColorLight: String = "#00000000",
        val isBordered: Boolean = false,
    ) : DtoPageControlItem()

    /**
     * Row, Column and Container subclass it, so callers can test for Group instead of naming each
     * container type.
     */
    abstract class Group : DtoPageControlItem()

    /**
     * Children may include further Groups, so code walking a page has to recurse; the list
     * defaults to empty, giving a Row with nothing to lay out.
     */
    @JsonClass(generateAdapter = true)
    data class Row(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val space: Int = 0,
        val tabletSpace: Int = 0,
        val maxPerRow: Int = 1,
        val children: List<DtoPageControlItem> = listOf(),
    ) : Group()

    /**
     * Same as Row without maxPerRow.
     */
    @JsonClass(generateAdapter = true)
    data class Column(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val space: Int = 0,
        val tabletSpace: Int = 0,
        val children: List<DtoPageControlItem> = listOf(),
    ) : Group()

    /**
     * The device width bounds and maxWidth all default to 0, and a Container built without a child
     * holds EMPTY_SPACE.
     */
    @JsonClass(generateAdapter = true)
    data class Container(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val deviceMinWidth: Int = 0,
        val deviceMaxWidth: Int = 0,
        val maxWidth: Int = 0,
        val child: DtoPageControlItem = EMPTY_SPACE,
    ) : Group() {
        // Declared in the body, so it isn't part of equals, hashCode or copy; it is computed once
        // from child, and copy(child = x) builds a fresh list holding x, so it always has exactly
        // one element.
        val children = listOf(child)
    }

    /**
     * Unlike Image, preferredTabletHeight doesn't fall back to preferredHeight: omitting it gives
     * 0 even when preferredHeight is 300.
     */
    @JsonClass(generateAdapter = true)
    data class Video(
        override val action: String? = null,
        override val actionKey: String? = null,
        override val version: Int = 1,
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val accessibilityText: String? = null,
        val url: String? = null,
        val preferredHeight: Int = 0,
        val preferredTabletHeight: Int = 0,
        val height: Int = 0,
        val width: Int = 0,
        val showMuteButton: Boolean = false,
        val text: String? = null,
        val textColorDark: String = "#00000000",
        val textColorLight: String = "#00000000",
        val alignment: PageTextAlignment? = PageTextAlignment.CENTER,
        val fontSize: Int = 0,
        val fontName: PageTextFont? = PageTextFont.PROXIMA,
        val fontWeight: PageTextFontWeight? = PageTextFontWeight.REGULAR,
    ) : DtoPageControlItem()

    /**
     * htmlString and the height estimates come first, so this parameter order differs from the
     * other variants, and positional calls won't line up; use named arguments.
     */
    @JsonClass(generateAdapter = true)
    data class Html(
        val htmlString: String? = null,
        val estimatedHeight: Int = 0,
        val estimatedTabletHeight: Int = 0,
        override val version: Int = 1,
        override val backgroundColorDark: String = "#00000000",
        override val backgroundColorLight: String = "#00000000",
        override val paddingTop: Int = 0,
        override val paddingBottom: Int = 0,
        override val paddingLeft: Int = 0,
        override val paddingRight: Int = 0,
    ) : DtoPageControlItem() {

        override val accessibilityText: String?
            get() = null

        // Html takes no action or accessibility text, unlike padding, which it does accept.
        override val action: String?
            get() = null

        override val actionKey: String?
            get() = null
    }

    /**
     * A single shared object with no constructor or adapter annotation, so every reference to it
     * is the same instance, and its getters return the same values as the data-class defaults.
     */
    object Unknown : DtoPageControlItem() {
        override val version: Int
            get() = 1
        override val backgroundColorDark: String
            get() = "#00000000"
        override val backgroundColorLight: String
            get() = "#00000000"
        override val accessibilityText: String?
            get() = null
        override val action: String?
            get() = null
        override val actionKey: String?
            get() = null
        override val paddingBottom: Int
            get() = 0
        override val paddingLeft: Int
            get() = 0
        override val paddingRight: Int
            get() = 0
        override val paddingTop: Int
            get() = 0
    }

}
