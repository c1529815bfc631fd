/*
 * Shows a pinch-zoom overlay for an image displayed in another view. When a second finger touches
 * that view, the bitmap is loaded into this subsampling view, which is placed over the source
 * view's screen bounds inside a full-screen container with a gray backdrop. onTouch opens the
 * overlay and forwards events, the state listener calls updateLayout on every scale change to
 * stretch the bounds from the source rectangle toward the whole screen, and close animates back to
 * initialScale before reset detaches everything. The offsets and image size captured in onTouch
 * are read by updateLayout, so onTouch must open the overlay first.
 */
package com.prirotec.android.core.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.lazyFast
import dev.chrisbanes.insetter.applyInsetter
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

class ZoomImageView : SubsamplingScaleImageView {
    /**
     * Size of the source view, captured when the overlay opens.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Screen offsets of the image's starting rectangle; updateLayout interpolates from these
     * toward zero.
     */
    private var initialLeft = 0
    private var initialTop = 0
    /**
     * Top of the visible window frame; it sets the close button's top margin when the button is
     * first built.
     */
    private var topOffset = 0
    private var initialBottom = 0

    /**
     * Size of the bitmap actually shown, after any upscaling in onTouch.
     */
    private var currentImageWidth = 0
    private var currentImageHeight = 0

    private val screenWidth: Int
    private val screenHeight: Int

    private val snapBackAnimator: ValueAnimator
    private val bgAnimator: AlphaAnimation

    private val transparentBg: View
    private val container: FrameLayout
    private val closeBtnDelegate: Lazy<ImageView>
    private val closeBtn get() = closeBtnDelegate.value

    /**
     * Scale that fits the image into the source view; it is also the snap-back target and the zoom
     * floor.
     */
    var initialScale = 1f
    var autoSnapBack = true

    /**
     * Receives the zoom relative to the starting fit, rounded to two decimals.
     */
    var onScaleChanged: (Float) -> Unit = {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        transparentBg = View(context).apply {
            setBackgroundResource(R.color.image_gray_overlay)
        }

        container = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }

        // Built only on first access, which happens after onTouch has set topOffset, so the margin
        // includes it; later topOffset changes do not move the button.
        closeBtnDelegate = lazyFast {
            ImageView(context).apply {
                val size = context.resources.getDimensionPixelSize(R.dimen.close_button_size)
                val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing)

                layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.TOP or Gravity.END
                    rightMargin = spacing
                    topMargin = spacing + topOffset
                }
                applyInsetter {
                    type {
                        margin()
                    }
                }

                setBackgroundResource(R.drawable.surface_oval_ripple)
                isClickable = true
                isFocusable = true
                contentDescription = context.getString(R.string.close)

                elevation = context.resources.getDimensionPixelOffset(R.dimen.spacing5).toFloat()

                val contentPadding = context.resources.getDimensionPixelSize(R.dimen.spacing3)
                setPadding(contentPadding, contentPadding, contentPadding, contentPadding)
                setImageResource(R.drawable.ic_close)
                imageTintList = ColorStateList.valueOf(context.getThemeColor(R.attr.colorControlNormal, 0))
                setOnClickListener { close() }
            }
        }

        // Each frame applies the animated scale to both the bounds and the image and fades the
        // backdrop out over the duration; end or cancel both call reset so the overlay is always
        // torn down.
        snapBackAnimator = ValueAnimator().apply {
            duration = 200

            addUpdateListener { animation ->
                updateLayout(animation.animatedValue as Float)
                // Keeps the current center while zooming back.
                setScaleAndCenter(animation.animatedValue as Float, center)
                transparentBg.alpha = 1 - animation.currentPlayTime.toFloat() / duration
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    reset()
                }

                override fun onAnimationCancel(animation: Animator) {
                    reset()
                }
            })
        }

        bgAnimator = AlphaAnimation(0f, 1f).apply {
            duration = 300
        }

        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        maxScale = 4f

        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // If no display is returned, the size stays 0 by 0.
        windowManager.defaultDisplay?.getRealSize(size)
        screenWidth = size.x
        screenHeight = size.y

        // Starts with full-screen bounds; reset restores the same bounds.
        layout(0, 0, screenWidth, screenHeight)

        // Every scale change, whether from a gesture or from the animator, resizes the view
        // through updateLayout.
        setOnStateChangedListener(object : OnStateChangedListener {
            override fun onScaleChanged(newScale: Float, origin: Int) {
                updateLayout(newScale)
            }

            override fun onCenterChanged(newCenter: PointF?, origin: Int) = Unit
        })

        if (!autoSnapBack) {
            transparentBg.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        close()
                        true
                    }
                    else -> false
                }
            }
            setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_POINTER_UP -> {
                        if (autoSnapBack || scale == initialScale) {
                            close()
                        }
                    }
                }
                false
            }
        }
    }

    /**
     * Does nothing unless the overlay is attached, so repeated calls after reset are ignored.
     */
    fun close() {
        if (container.parent != null) {
            snapBackAnimator.setFloatValues(scale, initialScale)
            snapBackAnimator.start()
        }
    }

    /**
     * Called with the source view's touch events; non-bitmap drawables are ignored entirely, with
     * no forwarding.
     */
    fun onTouch(
        parent: ViewGroup?,
        event: MotionEvent,
        drawable: Drawable?,
        coordinatesOnScreen: IntArray,
        viewWidth: Int,
        viewHeight: Int
    ) {
        val originalBitmap = (drawable as? BitmapDrawable)?.bitmap ?: return

        when (event.actionMasked) {
            MotionEvent.ACTION_CANCEL -> {
                if (autoSnapBack) {
                    close()
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A root is used only when the overlay is not already shown, so a further pointer
                // down while zoomed does not rebuild it.
                val root = if (container.parent == null) parent else null

                if (root != null) {
                    val originalWidth = originalBitmap.width
                    val originalHeight = originalBitmap.height

                    // Narrow bitmaps are upscaled to the view width, keeping the aspect ratio: 500
                    // by 250 in a 1000-wide view becomes 1000 by 500.
                    val bitmap: Bitmap =
                        if (originalWidth < viewWidth) {
                            Bitmap.createScaledBitmap(
                                originalBitmap,
                                viewWidth,
                                (viewWidth.toFloat() / originalWidth.toFloat() * originalHeight.toFloat()).toInt(),
                                true
                            )
                        } else {
                            originalBitmap
                        }

                    currentImageWidth = bitmap.width
                    currentImageHeight = bitmap.height

                    this.viewWidth = viewWidth
                    this.viewHeight = viewHeight

                    // Landscape images are centered vertically in the source view: an 800-tall
                    // view showing a 1000 by 500 bitmap gives a margin of 150.
                    val verticalMargin = if (bitmap.width > bitmap.height) {
                        max((viewHeight - bitmap.height) / 2, 0)
                    } else {
                        0
                    }
                    initialTop = coordinatesOnScreen[1] + verticalMargin
                    // Distance from the bottom of the visible image to the bottom of the screen.
                    initialBottom = screenHeight - (coordinatesOnScreen[1] + viewHeight - verticalMargin)

                    // Fits the width for wide images larger than the view and the height for tall
                    // ones: 2000 by 1000 in a 1000-wide view gives 0.5; images that already fit
                    // stay at 1.
                    val scaleStart = when {
                        bitmap.width > viewWidth && bitmap.width >= bitmap.height -> viewWidth.toFloat() / bitmap.width
                        bitmap.height > viewHeight && bitmap.height >= bitmap.width -> viewHeight.toFloat() / bitmap.height
                        else -> 1f
                    }
                    initialScale = scaleStart
                    minScale = scaleStart
                    // The custom type makes the library use minScale as the floor, so the image
                    // cannot shrink below its starting fit.
                    setMinimumScaleType(SCALE_TYPE_CUSTOM)

                    setImage(ImageSource.cachedBitmap(bitmap))

                    initialLeft = coordinatesOnScreen[0]

                    val rootRect = Rect()

                    root.getWindowVisibleDisplayFrame(rootRect)

                    topOffset = rootRect.top

                    (layoutParams as FrameLayout.LayoutParams).setMargins(
                        initialLeft,
                        initialTop,
                        screenWidth - (initialLeft + viewWidth),
                        initialBottom
                    )
                    // Reassigning the params requests a new layout so the new margins take effect.
                    layoutParams = layoutParams

                    // Children are added only while the container is empty, so no view is added
                    // twice; reset empties it after each close.
                    if (container.childCount == 0) {
                        transparentBg.layout(0, 0, screenWidth, screenHeight)

                        container.addView(transparentBg)
                        container.addView(this)

                        if (!autoSnapBack) {
                            container.addView(closeBtn)
                        }
                    }

                    root.addView(container)
                    // Fades the gray backdrop in.
                    transparentBg.startAnimation(bgAnimator)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Unless auto snap-back is on, lifting a finger closes the overlay only if the
                // user has not zoomed away from the start.
                if (autoSnapBack || scale == initialScale) {
                    close()
                }
            }
        }

        // Every other action, including the pointer down that opened the overlay, goes to the
        // library's own touch handling, so the same pinch goes on zooming this view.
        if (event.actionMasked != MotionEvent.ACTION_POINTER_UP) {
            dispatchTouchEvent(event)
        }
    }

    /**
     * Restores the backdrop alpha, which the snap-back animation brought close to 0.
     */
    fun reset() {
        container.removeAllViews()
        (container.parent as? ViewGroup)?.removeView(container)

        transparentBg.alpha = 1f

        layout(0, 0, screenWidth, screenHeight)
    }

    fun updateLayout(scale: Float) {
        // Example: with initialScale 0.5 and scale 1.25, the value reported is 1.75.
        onScaleChanged(round((scale - initialScale + 1f) * 100) / 100)

        // Uses linear shrinking when the source view is taller than the screen or the image is
        // shorter than the source view; otherwise the image's scaled height drives the offsets.
        val verticalOffsetsAreCalculatedByScale =
            viewHeight > screenHeight || currentImageHeight < viewHeight

        val verticalOffsets: Pair<Int, Int> =
            if (verticalOffsetsAreCalculatedByScale) {
                // Example: initialTop 400, initialBottom 600, scale 0.25 above initial gives
                // factor 0.75 and offsets 300 and 450; one full unit above initial reaches 0.
                // Below initial, the factor exceeds 1 and the margins grow.
                val maxScale = 1f

                // the initial top and bottom margins shrink linearly with the scale
                // until the view matches the full container size
                val factor = 1 - min(scale - initialScale, maxScale)
                (initialTop * factor).toInt() to (initialBottom * factor).toInt()
            } else {
                // for long images we need to calculate padding based on current size of image

                // the free vertical space is split in proportion to the initial top and bottom offsets,
                // and an offset is clamped to 0 when its sign differs from the initial one
                val scaledHeight = currentImageHeight * scale
                // Example: screen 2000, image 3000 at scale 0.5 gives 1500 and a free space of
                // 500; with initialTop 200 and initialBottom 300 this splits into 200 and 300.
                // Below scale 1, any part of the source view not filled by the image is also
                // subtracted.
                val verticalPadding = (screenHeight - (scaledHeight + if (scale < 1) max(viewHeight - scaledHeight, 0f) else 0f)).toInt()
                val startPadding = (initialTop.toFloat() / (initialTop.toFloat() + initialBottom) * verticalPadding.toFloat()).toInt()
                val endPadding = verticalPadding - startPadding

                (if ((initialTop < 0 && startPadding > 0) || (initialTop > 0 && startPadding < 0)) 0 else startPadding) to
                        (if ((initialBottom < 0 && endPadding > 0) || (initialBottom > 0 && endPadding < 0)) 0 else endPadding)
            }

        // horizontally animate padding from view size and position to match the full container size
        val endPadding = screenWidth - (initialLeft + viewWidth)
        // Example: screen 1080, initialLeft 40, view 1000 wide (end 40), image 2000 wide at scale
        // 0.5 gives 1000 and a padding of 80, split 40 and 40; at scale 0.54 the image fills 1080
        // and both sides reach 0.
        val scaleWidth = currentImageWidth * scale
        val horizontalPadding = (screenWidth - (scaleWidth + if (scale < 1) max(viewWidth - scaleWidth, 0f) else 0f)).toInt()

        // The free width is split in the same ratio as the initial left and right margins.
        val startPadding = (initialLeft.toFloat() / (initialLeft.toFloat() + endPadding) * horizontalPadding.toFloat()).toInt()
        val currentEndPadding = horizontalPadding - startPadding

        layout(
            if ((initialLeft <= 0 && startPadding > 0) || (initialLeft >= 0 && startPadding < 0)) 0 else startPadding,
            verticalOffsets.first,
            screenWidth - if ((endPadding <= 0 && currentEndPadding > 0) || (endPadding >= 0 && currentEndPadding < 0)) 0 else currentEndPadding,
            screenHeight - verticalOffsets.second
        )
    }
}
