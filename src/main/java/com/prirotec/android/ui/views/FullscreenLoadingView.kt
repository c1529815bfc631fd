/*
 * Full-screen overlay that swallows input meant for the views beneath it and shows an animated
 * loading image. The constructor inflates a layout whose root must be an ImageView with an
 * Animatable drawable, tints that image with the theme color and applies a default background if
 * none was set. setVisibility then starts the animation when the view is shown and stops it
 * otherwise.
 */
package com.prirotec.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.prirotec.android.R
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getThemeColor
import timber.log.Timber

class FullscreenLoadingView : FrameLayout, View.OnClickListener, View.OnTouchListener {

    private val animatable: Animatable

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_loading_fullscreen, this, false)
        addView(rootView)
        isClickable = true
        // Bottom padding of 100 dp shifts the indicator upward within the overlay.
        setPadding(0, 0, 0, context.dp2Px(100))
        // A background set through XML attributes is kept; only a missing one gets the overlay
        // color.
        if (background == null) setBackgroundColor(ContextCompat.getColor(context,
                R.color.loading_overlay_color))
        // The cast throws if the layout root isn't an ImageView, or if its drawable isn't
        // Animatable.
        val loadingImageView = rootView as ImageView
        loadingImageView.backgroundTintList = ColorStateList.valueOf(
                context.getThemeColor(R.attr.colorMainBar))
        animatable = loadingImageView.drawable as Animatable
        setOnClickListener(this)
        setOnTouchListener(this)
    }

    override fun onClick(v: View) {
    }

    /**
     * Returning true consumes every touch, so nothing behind the overlay receives it.
     */
    override fun onTouch(v: View, event: MotionEvent) = true

    override fun performClick(): Boolean {
        Timber.i("performClick")
        return super.performClick()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) animatable.start()
        else animatable.stop()
    }
}
