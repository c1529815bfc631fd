/*
 * Text view that, when text overflows maxLines, swaps the platform ellipsis character for a
 * configurable colored string. onMeasure first checks whether the full text fits in width times
 * maxLines. If it does not, it ellipsizes again with room reserved for the custom string and
 * splices that string in. The untruncated text is kept in originalText so later measurements start
 * from it. setText clears the flag, so newly set text becomes the source.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.prirotec.android.R
import com.prirotec.android.core.R.styleable

class EllipsizedTextView(context: Context, attrs: AttributeSet?) :
    MaterialTextView(context, attrs, 0) {
    private var isEllipsized = false

    private val defaultEllipsis = '\u2026'
    private var ellipsis = defaultEllipsis.toString()

    private var originalText: CharSequence? = null
    private val spannableStringBuilder = SpannableStringBuilder()
    private val ellipsisSpannable: SpannableString

    init {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.EllipsizedTextView, 0, 0)
        // Attribute index 0 is the replacement string, falling back to a string resource; index 1
        // is its color, blue by default.
        ellipsis = typedArray.getString(0)
            ?: context.getString(R.string.ellipsize_more)

        val ellipsisColor =
            typedArray.getColor(
                1,
                Color.BLUE
            )
        typedArray.recycle()
        ellipsisSpannable = SpannableString(ellipsis)
        ellipsisSpannable.setSpan(
            ForegroundColorSpan(ellipsisColor),
            0,
            ellipsis.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val displayWidth = (measuredWidth - compoundPaddingLeft - compoundPaddingRight).toFloat()
        val maxWidthLines = displayWidth * maxLines
        // Once the shown text is the truncated version, measure against the saved original
        // instead.
        val fullText = if (isEllipsized) originalText ?: text else text
        val maxLengthLine =
            TextUtils.ellipsize(fullText, paint, maxWidthLines, ellipsize)
        if (maxLengthLine.toString() != fullText.toString()) {
            // Reserve the custom string's width on every line: a 300 px width, a 40 px string and
            // 2 lines give a 520 px budget instead of 600.
            val followingEllipsisWidth = displayWidth - paint.measureText(ellipsis)
            val newMaxWidth = followingEllipsisWidth * maxLines
            val prevText = TextUtils.ellipsize(fullText, paint, newMaxWidth, ellipsize)

            val index = prevText.indexOf(defaultEllipsis)
            // With no ellipsis character there is nowhere to splice, so the text is left as it is.
            if (index == -1) return
            spannableStringBuilder.clear()
            originalText = fullText
            text = spannableStringBuilder
                .append(prevText)
                .replace(
                    index,
                    index + 1,
                    ellipsisSpannable
                )
            // Assigning text goes through the overridden setText, which clears isEllipsized, so
            // the flag has to be set again afterwards.
            isEllipsized = true
        } else if (isEllipsized) {
            // The full text now fits, so the original is shown again.
            text = fullText
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        isEllipsized = false
        super.setText(text, type)
    }
}
