/*
 * Keeps an opaque band in the status bar's color drawn over an app bar. Each inset pass stores the
 * view and insets and sets top padding by whether content may draw under the status bar. The first
 * pass creates the band from the theme, adds it to the view's overlay and listens for offset
 * changes on an AppBarLayout. updateBounds positions the band and needs that first pass, since
 * statusBarForeground is lateinit.
 */
package com.prirotec.android.ui.general

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.appbar.AppBarLayout
import com.prirotec.android.kotlinx.getThemeColor

class AppBarInsetsListener : OnApplyWindowInsetsListener, AppBarLayout.OnOffsetChangedListener {
    var allowDrawUnderStatusBar = true

    lateinit var statusBarForeground: ColorDrawable
    var lastView: View? = null
    var lastInsets: WindowInsetsCompat? = null

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        lastView = v
        lastInsets = insets

        val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val topPadding = if (allowDrawUnderStatusBar) 0 else topInset

        // Skips setPadding when the top padding already matches.
        if (v.paddingTop != topPadding)
            v.setPadding(v.paddingLeft, topPadding, v.paddingRight, v.paddingBottom)

        if (!::statusBarForeground.isInitialized) {
            val color = v.context.getThemeColor(android.R.attr.statusBarColor, Color.TRANSPARENT)
            // Alpha forced to 255, so a translucent theme color becomes opaque.
            statusBarForeground = ColorDrawable(ColorUtils.setAlphaComponent(color, 255))
            (v as? AppBarLayout)?.addOnOffsetChangedListener(this)
            v.overlay.add(statusBarForeground)
        }

        updateBounds()

        // When top padding was applied, children get a zero top system-bar inset; left, right and
        // bottom pass through.
        return if (allowDrawUnderStatusBar) insets else
            WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(insets.getInsets(WindowInsetsCompat.Type.systemBars()).left, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).right, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom))
                .build()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) = updateBounds()

    fun updateBounds() {
        // Negating the view's top keeps the band at the window's top as the bar scrolls: top -40
        // puts it at 40 inside the view.
        val offset = -(lastView?.top ?: 0)
        // Null when drawing under the status bar is allowed, giving zero width and an empty band;
        // otherwise it spans the view.
        val width = if (allowDrawUnderStatusBar) null else lastView
        val insetTop = lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0
        statusBarForeground.bounds = Rect(0, offset, width?.width ?: 0, offset + insetTop)
        statusBarForeground.invalidateSelf()
    }
}
