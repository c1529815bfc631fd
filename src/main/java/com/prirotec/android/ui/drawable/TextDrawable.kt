/*
 * Draws one line of text centered in its bounds with a single Paint, and can report the text's
 * measured size as its intrinsic size. Text color, alpha and color filter go to that Paint and
 * trigger a redraw. withTextAppearance loads color, font and size from a text appearance style.
 */
package com.prirotec.android.ui.drawable

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.ui.R

class TextDrawable(private val context: Context) : Drawable() {

    /**
     * Fixed at CENTER, so the gravity offset added in draw is 0.
     */
    private val gravity: Int = Gravity.CENTER

    var text: String = "1"
    var useDimensions = true
    @ColorInt var textColor: Int = Color.BLACK
        set(value) {
            field = value
            paint.color = value
            invalidateSelf()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also { p ->
        p.textSize = context.dp2Px(16).toFloat()
        // CENTER alignment makes drawText's x the middle of the text, so draw passes the
        // horizontal center of bounds.
        p.textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val xPos = bounds.left + bounds.width() / 2f
        val textMarginTop = bounds.height() / 2 - bounds.height() / 2
        // ascent is negative and descent positive, so this baseline centers the glyph box: height
        // 100, ascent -15 and descent 4 give (100 + 15 - 4) / 2 = 55.5, so the text spans 40.5 to
        // 59.5.
        val yPos = (bounds.height() - paint.ascent() - paint.descent()) / 2f + when (gravity) {
            Gravity.TOP -> textMarginTop.toFloat()
            Gravity.BOTTOM -> -textMarginTop.toFloat()
            else -> 0f
        }
        paint.color = textColor
        canvas.drawText(text, xPos, yPos, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int {
        // With useDimensions off, the Drawable default is returned, which reports no intrinsic
        // size.
        if (!useDimensions) return super.getIntrinsicWidth()
        with (Rect()) {
            // getTextBounds gives the tight box of the drawn glyphs, not the advance width, so the
            // size follows the current text, typeface and size.
            paint.getTextBounds(text, 0, text.length, this)
            return width()
        }
    }

    override fun getIntrinsicHeight(): Int {
        if (!useDimensions) return super.getIntrinsicHeight()
        with (Rect()) {
            paint.getTextBounds(text, 0, text.length, this)
            return height()
        }
    }
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    @SuppressLint("PrivateResource")
    fun withTextAppearance(@StyleRes styleResId: Int) {
        val ta: TypedArray =
            context.obtainStyledAttributes(styleResId, R.styleable.TextAppearance)
        textColor = ta.getColor(R.styleable.TextAppearance_android_textColor, Color.BLACK)

        // -1 marks an appearance without a font family.
        val fontId = ta.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
        if (fontId != -1) {
            var font: Typeface? = null
            font = try {
                ResourcesCompat.getFont(context, fontId)
            } catch (e: Resources.NotFoundException) {
                null
            }
            paint.typeface = font
        }

        // A missing or nonpositive size keeps the current text size.
        val textSize = ta.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
            .takeIf { it > 0 }
        if (textSize != null) {
            paint.textSize = textSize.toFloat()
            invalidateSelf()
        }

        // Must come after every read from the array.
        ta.recycle()
    }
}
