/*
 * Lets content lay out edge to edge. goEdgeToEdge turns off system-window fitting on newer
 * releases and hands the content view to applyKeyboardInsets. That function pads the view by
 * system-bar and keyboard insets on top of its starting padding, then passes on insets with those
 * parts removed. applyBottomInset resets the insetter's stored state on a RecyclerView before
 * asking for keyboard bottom padding.
 */
package com.prirotec.android.ui.ext

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R

import dev.chrisbanes.insetter.applyInsetter

import kotlin.math.max

fun RecyclerView.applyBottomInset() {
    // Drops whatever is stored under the insetter's tag, so the following applyInsetter call does
    // not find a saved state there.
    setTag(R.id.insetter_initial_state, null)
    applyInsetter { type(ime = true) { padding(bottom = true) } }
}

fun View.applyKeyboardInsets(addTopInset: Boolean) {
    // Captured once, so each inset pass adds to the original padding instead of piling onto
    // padding set by earlier passes.
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this, OnApplyWindowInsetsListener { v, insets ->
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        // From API 23 visibility is asked directly; below that, the keyboard counts as shown when
        // the visible bottom bar inset exceeds the one ignoring visibility.
        val imeVisible = if (Build.VERSION.SDK_INT >= 23) {
            insets.isVisible(WindowInsetsCompat.Type.ime())
        } else {
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom > insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).bottom
        }
        v.setPadding(
            initialPadding.left + systemBarInsets.left,
            initialPadding.top + if (addTopInset) systemBarInsets.top else 0,
            initialPadding.right + systemBarInsets.right,
            initialPadding.bottom + if (imeVisible) max(systemBarInsets.bottom, imeInsets.bottom) else 0
        )
        // Children see no IME inset and keep only the system-bar sides not padded here: top when
        // addTopInset is false, bottom when the keyboard is hidden.
        val updatedInsets =
            @Suppress("DEPRECATION")
            WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE)
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, if (addTopInset) 0 else systemBarInsets.top, 0, if (imeVisible) 0 else systemBarInsets.bottom))
                .build()
        // Keep providing the systems bars' insets
        updatedInsets
    })
}

fun Activity.goEdgeToEdge(edgeToEdge: Boolean, transparentStatusBar: Boolean) {
    // Passing !transparentStatusBar pads an opaque status bar's height, while a transparent one
    // lets content draw beneath it.
    if (edgeToEdge && usePartialFullScreen) {
        if (transparentStatusBar)
            window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColorTransparent)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        findViewById<View>(android.R.id.content).applyKeyboardInsets(!transparentStatusBar)
    }
}
