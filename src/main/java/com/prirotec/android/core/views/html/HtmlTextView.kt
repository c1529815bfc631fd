/*
 * Turns an HTML string into styled, clickable text. List tags are renamed, then the HTML is parsed
 * with the shared tag handler and image getter and trimmed. The result is copied into a
 * SpannableString, where Linkify finds plain-text links. Both those links and the HTML anchors end
 * up as UrlSpanNoUnderline spans.
 */
package com.prirotec.android.core.views.html

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.isTablet

class HtmlTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Built once per view from dp2Px(34), dp2Px(10) and isTablet(), and reused by every call.
     */
    private val tagHandler = HtmlTagHandler(context.dp2Px(34), context.dp2Px(10), context.isTablet())
    private val imageGetter = ImageGetter(this)

    fun setHtmlFromString(html: String) {
        // List tags are renamed so the custom tag handler renders them instead of the default handling
        val replaced = html
                .replace("<li>", "<jli>")
                .replace("<ul>", "<jul>")
                .replace("</li>", "</jli>")
                .replace("</ul>", "</jul>")
        val spanned: Spanned =
            HtmlCompat.fromHtml(replaced, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM, imageGetter, tagHandler)
        val trimmedHtml = spanned.trim()
        val markup = trimmedHtml as? Spannable
        // Anchors are collected before Linkify runs; this is null when the trimmed text is not
        // Spannable.
        val fromHtml = markup?.getSpans(0, markup.length, URLSpan::class.java)
        val sb = SpannableString(trimmedHtml)
        // addLinks returns false when it finds nothing, and then the URL spans are left untouched.
        if (LinkifyCompat.addLinks(sb, Linkify.ALL)) {
            val spans = sb.getSpans(0, sb.length, URLSpan::class.java)
            spans.forEach {
                val start = sb.getSpanStart(it)
                val end = sb.getSpanEnd(it)
                sb.removeSpan(it)
                // The bare brand domain is not turned into a link
                if (end > start && sb.subSequence(start, end).toString() != "brand.example") {
                    val url = it.url
                    sb.setSpan(UrlSpanNoUnderline(url), start, end, 0)
                }
            }
        }

        // Without this movement method, URL spans show but do not react to taps.
        movementMethod = LinkMovementMethod.getInstance()
        (trimmedHtml as? Spannable)?.let {
            (fromHtml ?: emptyArray()).forEach { span ->
                val spanEnd = it.getSpanEnd(span)
                val spanStart = it.getSpanStart(span)
                val url = span.url
                // Anchor offsets come from the trimmed text, which the copy shares, so they land
                // on the same characters.
                sb.setSpan(UrlSpanNoUnderline(url), spanStart, spanEnd, 0)
            }
        }
        text = sb
    }
}
