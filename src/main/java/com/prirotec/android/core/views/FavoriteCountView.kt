/*
 * Button showing a heart icon and, optionally, a favorites count. Both tinted hearts are built
 * once in init from the styled attributes. update swaps the icon for the favorite state and
 * rewrites the label.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.prirotec.android.R
import com.prirotec.android.core.R.styleable
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getThemeColor

class FavoriteCountView(context: Context, attrs: AttributeSet?) :
    MaterialButton(
        context,
        attrs,
        0
    ) {

    internal val fillHeart: Drawable
    private val heart: Drawable

    private var showLabel = true

    init {
        compoundDrawablePadding = context.dp2Px(4)

        val defaultIconSize = context.dp2Px(12)
        val defaultIconPadding = context.dp2Px(10)
        var iconSize: Int
        var iconPaddingBottom: Int

        context.obtainStyledAttributes(attrs, styleable.FavoriteCountView, 0, 0).apply {
            // Index 1 is the icon width; index 0's value becomes the drawable's bottom bound, its
            // height; the defaults are 12 dp and 10 dp.
            iconSize = this.getDimensionPixelSize(1, defaultIconSize)
            iconPaddingBottom = this.getDimensionPixelSize(0, defaultIconPadding)
            // Index 2 toggles the count label and is on by default.
            showLabel = this.getBoolean(2, true)
            recycle()
        }

        // checkNotNull throws IllegalStateException if the drawable cannot be loaded.
        fillHeart = checkNotNull(ContextCompat.getDrawable(context, R.drawable.ic_favorites_active))
        fillHeart.setTint(context.getThemeColor(R.attr.colorSecondary, 0))
        // Bounds must be set here because setCompoundDrawables uses each drawable's existing
        // bounds rather than its intrinsic size.
        fillHeart.setBounds(0, 0, iconSize, iconPaddingBottom)

        heart = checkNotNull(ContextCompat.getDrawable(context, R.drawable.ic_favorites))
        heart.setTint(context.getThemeColor(R.attr.colorControlNormal, 0))
        heart.setBounds(0, 0, iconSize, iconPaddingBottom)

        if (showLabel) {
            text = "0"
        }
    }

    fun update(favorites: Int, favorite: Boolean) {
        setCompoundDrawables(if (favorite) fillHeart else heart, null, null, null)
        // A favorited item with a zero count shows "1", so (0, true) gives "1" and (5, false)
        // gives "5"; when the label is off, the text becomes null.
        text = if (showLabel) if (favorites == 0 && favorite) "1" else favorites.toString() else null
    }
}
