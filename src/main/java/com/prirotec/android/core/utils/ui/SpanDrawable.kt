/*
 * Wraps an image that Coil loads asynchronously in a drawable with a fixed or intrinsic size, so
 * it can be laid out before the image arrives and redrawn once it does. load enqueues a request
 * whose target stores the result in wrapDrawable, sizes it, resets this drawable's bounds and
 * invalidates parentView. Drawing, opacity, alpha and color filter delegate to whatever
 * wrapDrawable holds at that moment.
 */
package com.prirotec.android.core.utils.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.target.GenericViewTarget
import coil.transition.Transition

class SpanDrawable(
    internal val parentView: View,
    val width: Int = 0,
    val height: Int = 0
) : Drawable() {

    var wrapDrawable: Drawable? = null

    init {
        // Nothing is wrapped yet, so a side left at zero starts at 10 pixels; the bounds are set
        // again after each load.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    override fun draw(canvas: Canvas) {
        wrapDrawable?.draw(canvas)
    }

    override fun getIntrinsicHeight() =
        if (height > 0) height else wrapDrawable?.intrinsicHeight ?: 10

    override fun getIntrinsicWidth() =
        if (width > 0) width else wrapDrawable?.intrinsicWidth ?: 10

    override fun getOpacity() =
        wrapDrawable?.opacity ?: PixelFormat.TRANSLUCENT

    fun load(data: String?) {
        parentView.context?.let { context ->
            val size = if (height > 0 && width > 0) {
                Size(Dimension.Pixels(width), Dimension.Pixels(height))
            } else {
                Size.ORIGINAL
            }
            context.imageLoader.enqueue(ImageRequest.Builder(context)
                .data(data)
                .target(target)
                .size(size)
                .scale(Scale.FIT)
                .transitionFactory(Transition.Factory.NONE)
                .build()
            )
        }
    }

    override fun setAlpha(alpha: Int) {
        // Only the drawable wrapped right now gets this alpha; a drawable loaded later does not.
        wrapDrawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrapDrawable?.colorFilter = colorFilter
    }

    private val target = object : GenericViewTarget<View>() {

        override val view: View
            get() = parentView

        // Any non-null drawable Coil assigns here is handled as a loaded result; null assignments
        // keep the current drawable.
        override var drawable: Drawable?
            get() = wrapDrawable
            set(value) {
                value?.let { onSuccess(it) }
            }

        override fun onSuccess(result: Drawable) {
            wrapDrawable = result
            if (height > 0 && width > 0) {
                // Centers the image in the fixed box: a 40x20 result in a 40x40 box gets bounds
                // (0, 10, 40, 30).
                val left = (width - result.intrinsicWidth) / 2
                val top = (height - result.intrinsicHeight) / 2
                wrapDrawable?.setBounds(
                    left,
                    top,
                    left + result.intrinsicWidth,
                    top + result.intrinsicHeight
                )
            } else {
                // wrapDrawable is already set, so each side uses the fixed value if it is
                // positive, otherwise the result's own size.
                result.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            // Own bounds follow the new intrinsic size, and invalidating the parent redraws it
            // with the loaded image.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            parentView.invalidate()
        }
    }
}
