package com.prirotec.android.ui.ext

import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prirotec.android.R
import com.prirotec.android.kotlinx.initials
import com.prirotec.android.ui.drawable.TextDrawable

fun CollapsingToolbarLayout.adjustScrollFlagsForAccessibility() {
    // With TalkBack or non-touch navigation the toolbar only collapses and never scrolls fully
    // off, keeping it reachable. Reassigning layoutParams applies the changed flags.
    if (context.isTalkbackEnabled || !isInTouchMode) (layoutParams as AppBarLayout.LayoutParams).apply {
        scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        layoutParams = this
    }
}

fun ImageView.setProfileBackground(name: String) {
    // Reuse the existing TextDrawable if the background already has one
    val textDrawable = (background as? LayerDrawable)?.getDrawable(1) as? TextDrawable

    if (textDrawable == null) {
        val shadowDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_shadow)
        val avatar = TextDrawable(context)

        avatar.withTextAppearance(R.style.ProfileAppearance)
        avatar.text = name.initials
        avatar.invalidateSelf()

        background = LayerDrawable(arrayOf(shadowDrawable, avatar))

    } else {
        textDrawable.text = name.initials
        textDrawable.invalidateSelf()
    }

    // Clips the image to the view outline so the layered background and content share its shape.
    clipToOutline = true
}

fun View.testHitRect(ev: MotionEvent): Boolean {
    val rect = Rect().also {
        // Root coordinates, moved by the window's place on screen to match rawX and rawY; a view
        // with no visible area yields an empty rect and returns false.
        getGlobalVisibleRect(it)
        val origin = IntArray(2)
        rootView.getLocationOnScreen(origin)
        it.offset(origin[0], origin[1])
    }
    return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
}
