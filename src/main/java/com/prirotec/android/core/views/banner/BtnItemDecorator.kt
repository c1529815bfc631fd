/*
 * Spaces flexbox buttons by giving FlexboxItemDecoration a transparent square drawable whose sides
 * equal the firstBannerBtnSpacing dimension. The decoration adds a gap between buttons without
 * drawing anything visible.
 */
package com.prirotec.android.core.views.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import com.google.android.flexbox.FlexboxItemDecoration
import com.prirotec.android.R

internal class BtnItemDecorator(context: Context) : FlexboxItemDecoration(context) {
    init {
        ShapeDrawable().let {
            val size = context.resources.getDimensionPixelSize(R.dimen.firstBannerBtnSpacing)
            it.intrinsicHeight = size
            it.intrinsicWidth = size
            it.paint.color = Color.TRANSPARENT
            setDrawable(it)
        }
    }
}
