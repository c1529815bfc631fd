package com.prirotec.android.core.views.html

import android.text.Editable
import android.text.Html
import android.text.Spanned
import org.xml.sax.XMLReader

/**
 * Renders the renamed list tags of HtmlTextView: every list starts on its own line and every item
 * becomes a line with a bullet.
 */
class HtmlTagHandler(
    private val gapWidth: Int,
    private val bulletGapWidth: Int,
    private val isSmall: Boolean,
) : Html.TagHandler {

    /** Marks where an open list item starts until its closing tag is read. */
    private class ItemStart

    /**
     * Called for both the opening and the closing of each tag Html does not know itself; tags
     * other than these two are left alone.
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag) {
            "jul" -> startNewLine(output)
            "jli" -> if (opening) {
                startNewLine(output)
                // A zero-length mark at the item start. SPAN_MARK_MARK keeps it at that offset
                // while the item's text is appended after it.
                output.setSpan(ItemStart(), output.length, output.length, Spanned.SPAN_MARK_MARK)
            } else {
                // The last mark is the innermost open item. A closing tag with no open item does
                // nothing.
                val mark = output.getSpans(0, output.length, ItemStart::class.java).lastOrNull() ?: return
                val start = output.getSpanStart(mark)
                output.removeSpan(mark)
                startNewLine(output)
                // An item with no text gets no bullet.
                if (start < output.length) {
                    output.setSpan(BulletSpan(gapWidth, bulletGapWidth, isSmall), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    private fun startNewLine(output: Editable) {
        // Adds a break only mid-line, so adjacent tags leave no blank lines; empty output stays
        // empty.
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
    }
}
