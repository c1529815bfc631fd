/*
 * Paints a solid background colour over its bounds, then draws a tinted 24 dp warning icon centred
 * on top of it.
 */
package com.prirotec.android.ui.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.withTranslation
import com.prirotec.android.R
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorColor

/**
 * Drawable for image error status.
 */
internal class ErrorDrawable(
    context: Context,
    tintColor: Int,
    backgroundColor: Int
) : ColorDrawable(backgroundColor) {

    /**
     * The non-null assertion throws during construction if the helper returns no drawable.
     */
    private val warningDrawable: Drawable =
        context.getCompoundVectorColor(R.drawable.ic_warning, tintColor, context.dp2Px(24))!!

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Offsets come from the gap between this drawable's bounds and the icon's own bounds, so a
        // 100 px wide area with a 24 px icon gives an x offset of 38 px.
        val offsetX = (bounds.width() - warningDrawable.bounds.width()) / 2f
        val offsetY = (bounds.height() - warningDrawable.bounds.height()) / 2f
        canvas.withTranslation(offsetX, offsetY) {
            warningDrawable.draw(this)
        }
    }
}
