/*
 * Shifts ViewPager2 pages horizontally in proportion to their position.
 */
package com.prirotec.android.core.views.transformers

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Pulls the neighbouring pages in so their edges peek beside the current one: each page moves
 * towards the centre by twice the start and end offsets for each page it is away.
 */
class ViewPagerPeekTransformation(private val startOffset: Int, private val endOffset: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Example: startOffset 10 and endOffset 20 give a page at position 1 an offset of 1 * -30
        // * 2 = -60, and a page at position -1 gets +60.
        val offset = position * -(startOffset + endOffset) * 2
        // The sign flips in right-to-left layouts, so pages still move towards the centre.
        page.translationX = if (page.layoutDirection == View.LAYOUT_DIRECTION_RTL) -offset else offset
    }
}
