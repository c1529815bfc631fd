/*
 * Backs the deal image pager with one frame per image URL, built in code with a FIT_CENTER
 * ImageView. Binding resets the page's drag offset, applies a one-time opening scale and the
 * system bar padding, and loads the image. Each holder's touch listener passes every event to
 * touchEvent and the tap detector; in full screen it also feeds pinch zoom (scale 1 to 4) and a
 * vertical drag that either dismisses the gallery or snaps back. The adapter's callback fields are
 * how the gallery screen hears of taps, loads, zooms, drags and dismissal.
 */
package com.prirotec.android.core.deals.detail

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.ui.ext.loadImage
import kotlin.math.abs

/**
 * Pages of the deal image pager: each page is a frame holding one image. In full screen the image
 * zooms with a pinch and a vertical drag beyond a third of its height dismisses the gallery.
 */
class ImageViewPagerAdapter : RecyclerView.Adapter<ImageViewPagerAdapter.PageHolder>() {

    var images: List<String> = emptyList()
    var dealId: Long = 0L
    var isFullscreen: Boolean = false
    /**
     * Read only when a page is bound, so new insets reach pages only when they are bound again.
     */
    var lastInsets: WindowInsetsCompat? = null
    /** Page position to the scale it opens with; applied once on that page's next bind. */
    var initialScale: Pair<Int, Float>? = null

    /** The tapped page and its current zoom scale. */
    var viewTapListener: (View, Float?) -> Unit = { _, _ -> }
    /**
     * Gets the page's current position when its image finishes loading, not the position it was
     * bound at.
     */
    var imageLoadedListener: (Int) -> Unit = {}
    var touchEvent: (MotionEvent) -> Unit = {}
    var dismissListener: () -> Unit = {}
    var dragListener: (Float) -> Unit = {}
    var zoomListener: () -> Unit = {}

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val frame = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val image = ImageView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        frame.addView(image)
        return PageHolder(frame, image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // The image is tagged with its bound position.
        holder.image.setTag(R.id.tag_key1, position)
        // Holders are recycled, so an offset left by an earlier drag is cleared.
        holder.image.translationY = 0f
        // With initialScale of (2, 2.5f), page 2 opens at 2.5 and the pair is cleared, so a later
        // bind of page 2 gets 1; every other page opens at 1.
        val scale = initialScale?.takeIf { it.first == position }?.second ?: 1f
        if (initialScale?.first == position) {
            initialScale = null
        }
        holder.setScale(scale)
        holder.image.loadImage(images[position], onSuccess = { _, _ ->
            imageLoadedListener(holder.bindingAdapterPosition)
        })
        // Padding is set only when insets are known: the bar heights at top and bottom in full
        // screen, zero otherwise.
        lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.let {
            holder.itemView.setPadding(0, if (isFullscreen) it.top else 0, 0, if (isFullscreen) it.bottom else 0)
        }
    }

    inner class PageHolder(view: FrameLayout, val image: ImageView) : RecyclerView.ViewHolder(view) {

        private var dragStartY = 0f
        /**
         * Makes zoomListener fire once per zoom gesture; it is reset only on an ACTION_DOWN that
         * handleDrag accepts, which needs an unzoomed image and a single finger.
         */
        private var zoomReported = false

        private val tapDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // The tap reports the image and its current horizontal scale.
                viewTapListener(image, image.scaleX)
                return true
            }
        })

        private val scaleDetector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The new scale is the old one times the pinch factor, kept within 1 to 4, so 3.5
                // times 1.5 gives 4.
                setScale((image.scaleX * detector.scaleFactor).coerceIn(1f, 4f))
                if (!zoomReported) {
                    zoomReported = true
                    zoomListener()
                }
                return true
            }
        })

        init {
            @SuppressLint("ClickableViewAccessibility")
            view.setOnTouchListener { _, event ->
                touchEvent(event)
                tapDetector.onTouchEvent(event)
                // Outside full screen a page only reports touches and taps, with no zoom or drag.
                if (isFullscreen) {
                    scaleDetector.onTouchEvent(event)
                    handleDrag(event)
                }
                true
            }
        }

        fun setScale(scale: Float) {
            image.scaleX = scale
            image.scaleY = scale
        }

        private fun handleDrag(event: MotionEvent) {
            // Drags move only an unzoomed image with a single finger.
            if (image.scaleX != 1f || event.pointerCount > 1) return
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragStartY = event.rawY
                    zoomReported = false
                }
                MotionEvent.ACTION_MOVE -> {
                    image.translationY = event.rawY - dragStartY
                    dragListener(image.translationY)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // With an image 900 px high the limit is 300: ending at -350 dismisses, while
                    // ending at 200 snaps back and reports 0. An image that is not laid out, of
                    // height 0, never dismisses.
                    if (abs(image.translationY) > image.height / 3f && image.height > 0) {
                        dismissListener()
                    } else {
                        image.translationY = 0f
                        dragListener(0f)
                    }
                }
            }
        }
    }
}
