/*
 * transformPage handles each page by its position: 0 is the current page, and -1 and 1 are its
 * neighbours.
 */
package com.prirotec.android.core.utils.ui

import android.graphics.Rect
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Keeps pages in place and reveals the incoming page by clipping the outgoing and
 * incoming pages against each other.
 */
class MagazineClipTransformer : ViewPager2.PageTransformer {
    private val cacheRect = Rect()

    override fun transformPage(view: View, position: Float) {
        // Cancels the pager's own scroll offset so every page stays in place on screen.
        view.translationX = -position * view.width
        val offset = (view.width * abs(position)).toInt()

        when {
            position <= -1f -> {
                view.visibility = View.GONE
                view.clipBounds = null
            }

            position <= 0 -> {
                view.visibility = View.VISIBLE
                // Take a 400 px page. At position -0.25 the offset is 100, so the outgoing page
                // keeps its left 300 px. The incoming page, at 0.75, is clipped from 300, so
                // together the two fill the width.
                cacheRect.set(0, 0, view.width - offset, view.height)
                view.clipBounds = cacheRect
            }

            position < 1f -> {
                view.visibility = View.VISIBLE
                cacheRect.set(offset, 0, view.width, view.height)
                view.clipBounds = cacheRect
            }
            else -> {
                view.visibility = View.GONE
                view.clipBounds = null
            }
        }
    }
}
