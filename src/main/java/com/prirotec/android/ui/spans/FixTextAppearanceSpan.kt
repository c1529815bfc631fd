/*
 * Reads a TextAppearance style resource once, in the constructor, and applies its colors, font and
 * size to the paint when text is measured or drawn. Drawing calls the measure step first, so font
 * and size apply in both passes. Attributes the style leaves unset stay null or -1, and the paint
 * keeps its own value for them.
 */
package com.prirotec.android.ui.spans

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import com.prirotec.android.ui.R

@SuppressLint("PrivateResource")
class FixTextAppearanceSpan : MetricAffectingSpan {
    var textColor: ColorStateList? = null
    var textColorLink: ColorStateList? = null
    var typeface: Typeface? = null
    /**
     * A value of -1 means no size, and only a positive size is applied to the paint.
     */
    var textSize = -1f

    @SuppressLint("ResourceAsColor")
    constructor(context: Context, resId: Int) {
        val typedArray = context.obtainStyledAttributes(
            resId,
            R.styleable.TextAppearance
        )
        textColor = typedArray.getColorStateList(com.google.android.material.R.styleable.TextAppearance_android_textColor)
        textColorLink = typedArray.getColorStateList(com.google.android.material.R.styleable.TextAppearance_android_textColorLink)

        val fontResourceID =
            typedArray.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
        // The -1 default means fontFamily is absent or is not a resource reference.
        if (fontResourceID != -1) {
            var font: Typeface? = null
            // A missing font leaves typeface null instead of failing the constructor.
            try {
                font = ResourcesCompat.getFont(context, fontResourceID)
            } catch (_: Resources.NotFoundException) {
            }
            typeface = font
        }
        textSize = typedArray.getDimensionPixelSize(
            R.styleable.TextAppearance_android_textSize,
            -1
        ).toFloat()
        typedArray.recycle()
    }

    /**
     * Reads the same style but then clears both colors, so only font and size are applied. The
     * third argument is ignored.
     */
    @SuppressLint("ResourceAsColor")
    constructor(context: Context, resId: Int, unused: Int) : this(context, resId) {
        textColor = null
        textColorLink = null
    }

    override fun updateDrawState(ds: TextPaint) {
        updateMeasureState(ds)

        // Picks the color for the paint's drawableState, and uses 0 if no state entry matches.
        textColor?.let { ds.color = it.getColorForState(ds.drawableState, 0) }
        textColorLink?.let { ds.linkColor = it.getColorForState(ds.drawableState, 0) }
    }

    override fun updateMeasureState(ds: TextPaint) {
        typeface?.let { ds.typeface = it }
        if (textSize > 0) {
            ds.textSize = textSize
        }
    }
}
