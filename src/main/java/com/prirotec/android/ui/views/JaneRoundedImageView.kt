/*
 * ImageView that can force an aspect ratio on its measured size and clip its content to rounded
 * corners with an optional stroke. It can also align a cropped image by gravity through its own
 * image matrix, and it draws a foreground drawable itself below API 23. The init block reads the
 * attributes once. onSizeChanged keeps the corners drawable sized to the padded area, and the
 * outline provider uses that drawable for clipping. Whenever the frame or the image changes,
 * applyScale rebuilds the matrix if a gravity is set. setScaleType records each requested type so
 * it can be restored when the gravity is cleared.
 */
package com.prirotec.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.prirotec.android.ui.R
import kotlin.math.roundToInt

/**
 * App-specific ImageView. Implements rounded image corners and foreground drawing support on
 * devices below API 23.
 */
open class JaneRoundedImageView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Multiplies the dominant side: with width dominant, a width of 200 and a ratio of 0.5 give a
     * height of 100.
     */
    var aspectRatio: Float = 0.toFloat()
        set(value) {
            field = value
            if (aspectRatioEnabled) requestLayout()
        }
    var aspectRatioEnabled: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Measurement to base aspect ratio calculations on.
     */
    var dominantMeasurement: Int = 0
        set(value) {
            if (field != DOMINANT_MEASUREMENT_HEIGHT && field != DOMINANT_MEASUREMENT_WIDTH)
                throw IllegalArgumentException("Invalid measurement type.")
            field = value
            requestLayout()
        }
    /**
     * Last scale type requested by a caller or present after init; restored when
     * extraScaleGravityType goes back to 0.
     */
    private var originalScaleType: ScaleType? = null

    // Scale gravity.
    var extraScaleGravityType: Int = 0
        set(value) {
            if (field != value) {
                field = value
                // Any nonzero gravity switches to MATRIX so the matrix built by applyScale takes
                // effect. Calling super avoids overwriting originalScaleType through the
                // overridden setter.
                super.setScaleType(if (value == 0) originalScaleType else ScaleType.MATRIX)
                applyScale()
            }
        }
    /**
     * Reused for every applyScale call and reset before each rebuild.
     */
    private val baseMatrix = Matrix()

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Rounded corners                                                                              //

    private var cornersDrawable: GradientDrawable? = null

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Foreground backport                                                                          //

    var foregroundCompat: Drawable? = null
        set(newForeground) {
            // Apply the foreground as compatibility drawable for lower SDKs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setForeground(newForeground)
            else {
                // Compare object identity.
                if (field === newForeground) return

                // Cleanup.
                if (field != null) {
                    // Detaching the old drawable stops it from invalidating or scheduling on this
                    // view.
                    field!!.callback = null
                    unscheduleDrawable(field)
                }

                // Assign foreground drawable.
                field = newForeground

                // Reached only below API 23. On newer levels the field is never assigned, so the
                // getter stays null and the draw, measure and state code here skip it.
                if (newForeground != null) {
                    // The callback lets the drawable's invalidations reach this view;
                    // verifyDrawable accepts it.
                    newForeground.callback = this
                    if (newForeground.isStateful)
                        newForeground.state = drawableState
                }
                requestLayout()
                invalidate()
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {

        // Provide outline for corners.
        val outlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The shape comes from the corners drawable's radius and the bounds set in
                // onSizeChanged.
                if (cornersDrawable != null) cornersDrawable!!.getOutline(outline)
            }
        }

        // Load attributes for custom view and get styleable attributes.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JaneRoundedImageView, 0, 0)
        // Defaults: ratio 1, disabled, and dominant measurement 0, which is width.
        aspectRatio = typedArray.getFloat(R.styleable.JaneRoundedImageView_aspectRatio, 1f)
        aspectRatioEnabled = typedArray.getBoolean(R.styleable.JaneRoundedImageView_aspectRatioEnabled, false)
        dominantMeasurement = typedArray.getInt(R.styleable.JaneRoundedImageView_dominantMeasurement, 0)
        // Falls back to transparent when no stroke color is given or the resource can't be
        // resolved.
        val strokeColors = ContextCompat.getColorStateList(context,
                typedArray.getResourceId(R.styleable.JaneRoundedImageView_strokeColor,
                        android.R.color.transparent))
                ?: ColorStateList.valueOf(Color.TRANSPARENT)
        val cornersRadius = typedArray.getDimension(R.styleable.JaneRoundedImageView_cornersRadius, 0f)
        val strokeWidth = typedArray.getDimensionPixelSize(R.styleable.JaneRoundedImageView_strokeWidth, 0)

        // Create/modify corners background.
        if (cornersRadius <= 0 && strokeWidth <= 0) {
            // If we don't modify the background, remove any pre-existing one.
            cornersDrawable?.let { overlay.remove(it) }
            // During init no corners drawable exists yet, so this branch just leaves it null.
            cornersDrawable = null
        } else {
            val corners = cornersDrawable ?: GradientDrawable()

            // Properties.
            corners.cornerRadius = cornersRadius
            // With a zero stroke width the drawable only supplies the outline and is kept out of
            // the overlay.
            corners.setStroke(strokeWidth, strokeColors)

            // Overlay.
            if (strokeWidth > 0) overlay.add(corners)
            else overlay.remove(corners)

            // Update.
            cornersDrawable = corners
        }

        // Set outline provider if we modify the corners.
        clipToOutline = cornersDrawable != null && cornersRadius > 0
        // Clipping happens only for a positive radius; otherwise the default background-based
        // outline is used.
        this.outlineProvider = if (!clipToOutline) ViewOutlineProvider.BACKGROUND else outlineProvider

        // Ensure we're ready to draw.
        invalidate()

        // Recycle typed array.
        typedArray.recycle()

        // Compatible styles.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the foreground is read from the compat attribute and routed through the
            // backport setter.
            val compatArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundImageView, 0, 0)

            // Restore foreground from provided attributes.
            val foreground = compatArray.getDrawable(R.styleable.ForegroundImageView_foregroundCompat)
            if (foreground != null) foregroundCompat = foreground

            // Recycle typed array.
            compatArray.recycle()
        }

        // Backup the original scale type.
        originalScaleType = scaleType
    }

    /**
     * Runs the normal measurement first, then overrides the non-dominant side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only modify if flag is set.
        if (aspectRatioEnabled) {
            // Setup measurements temporary variables.
            val width: Int
            val height: Int

            // Determine if we need to modify width or height, adjust measurement variables accordingly.
            when (dominantMeasurement) {
                DOMINANT_MEASUREMENT_WIDTH -> {
                    width = measuredWidth
                    // For example, a measured width of 300 with ratio 0.75 gives a height of 225.
                    height = (width * aspectRatio).roundToInt()
                }
                DOMINANT_MEASUREMENT_HEIGHT -> {
                    height = measuredHeight
                    // For example, a measured height of 120 with ratio 2 gives a width of 240.
                    width = (height * aspectRatio).roundToInt()
                }
                else -> throw IllegalStateException("Unknown measurement with ID " + dominantMeasurement)
            }

            // Set corrected measurements.
            setMeasuredDimension(width, height)
        }

        // Compatible styles.
        foregroundCompat?.run {
            // Keep foreground matching available size.
            setBounds(0, 0, measuredWidth, measuredHeight)
            invalidate()
        }
    }

    /**
     * The corners are inset by padding, so a 100x100 view with 10 px padding gets bounds of 10,10
     * to 90,90 for both its stroke and its outline.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Compatible styles.
        foregroundCompat?.run {
            // Keep foreground matching available size.
            setBounds(0, 0, w, h)
            invalidate()
        }

        // Update corners drawable dimensions.
        cornersDrawable?.setBounds(
                paddingLeft,
                paddingTop,
                w - paddingRight,
                h - paddingBottom)
    }

    /**
     * While a gravity is set, the MATRIX type stays active and the requested type only takes
     * effect once the gravity is cleared.
     */
    override fun setScaleType(scaleType: ScaleType) {
        originalScaleType = scaleType
        if (extraScaleGravityType == 0) super.setScaleType(scaleType)
    }

    /**
     * Width and height feed the scale, so the matrix is rebuilt after every frame change.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        applyScale()
        return changed
    }

    /**
     * Each image setter rebuilds the matrix, because the intrinsic size may have changed.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        applyScale()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        applyScale()
    }

    override fun setImageIcon(icon: Icon?) {
        super.setImageIcon(icon)
        applyScale()
    }

    override fun setImageResource(resid: Int) {
        super.setImageResource(resid)
        applyScale()
    }

    /**
     * Builds a scale that fills the padded area, keeping the image's proportions, then shifts the
     * image so the overflowing axis is aligned by extraScaleGravityType.
     */
    fun applyScale() {
        // Ensure we have acceptable data.
        var currentDrawable: Drawable? = drawable
        // With no gravity the platform scale type is in charge, so nothing is computed.
        if (extraScaleGravityType == 0) currentDrawable = null
        // Before the first layout the size is 0, and setFrame calls this again once it is known.
        if (currentDrawable == null || width == 0 || height == 0)
            return  // nothing yet


        val availWidth = width - paddingLeft - paddingRight
        val availHeight = height - paddingTop - paddingBottom

        // Get intrinsic drawable size.
        val drawableWidth = currentDrawable.intrinsicWidth
        val drawableHeight = currentDrawable.intrinsicHeight

        // Clear base scale.
        // Re-apply to this matrix as needed.
        baseMatrix.reset()

        // Drawables without an intrinsic size, such as plain colors, get an identity matrix.
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            imageMatrix = baseMatrix
            return
        }

        // Calculate base scale, filling the available space.
        val widthScale = availWidth.toFloat() / drawableWidth
        val heightScale = availHeight.toFloat() / drawableHeight

        // The larger factor fills both axes and crops the rest. For example, a 200x100 area and a
        // 100x100 image give factors of 2 and 1, so the scale is 2 and the scaled image is
        // 200x200.
        val scale = Math.max(widthScale, heightScale)

        baseMatrix.postScale(scale, scale)

        // Apply gravity.
        var dx: Float
        var dy: Float

        // Layout direction 0 is left-to-right, so relative gravities such as start resolve to
        // left.
        val logicalScaleGravity = Gravity.getAbsoluteGravity(extraScaleGravityType, 0) and Gravity.HORIZONTAL_GRAVITY_MASK
        val verticalScaleGravity = extraScaleGravityType and Gravity.VERTICAL_GRAVITY_MASK

        // Negative offsets: in the 200x100 example, dx is 0 and dy is -100.
        dx = availWidth - drawableWidth * scale
        dy = availHeight - drawableHeight * scale

        // The width fits exactly, so only the vertical overflow is positioned. Center gives a dy
        // of -50, top gives 0, and any other vertical gravity keeps -100, which shows the bottom.
        if (scale == widthScale) {
            when (verticalScaleGravity) {
                Gravity.CENTER_VERTICAL -> {
                    dx *= .5f
                    dy *= .5f
                }
                Gravity.TOP -> {
                    dx = 0f
                    dy = 0f
                }
            }
        } else {
            // The height fits instead, so horizontal gravity positions the overflow. Center halves
            // it, left gives 0, and any other value keeps the full offset, which shows the right
            // edge.
            when (logicalScaleGravity) {
                Gravity.CENTER_HORIZONTAL -> {
                    dx *= .5f
                    dy *= .5f
                }
                Gravity.LEFT -> {
                    dx = 0f
                    dy = 0f
                }
            }
        }

        baseMatrix.postTranslate(dx, dy)
        imageMatrix = baseMatrix
    }

    /**
     * Drawing the foreground after the content places it on top of the image.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Re-apply foreground.
        foregroundCompat?.draw(canvas)
    }

    /**
     * Forwarding the hotspot lets ripple-style drawables start at the touch point.
     */
    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        foregroundCompat?.setHotspot(x, y)
        cornersDrawable?.setHotspot(x, y)
    }

    /**
     * Stateful drawables follow the view's state, such as pressed or focused, and redraw when it
     * changes.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()

        foregroundCompat?.let {
            if (it.isStateful) {
                it.state = drawableState
                invalidate()
            }
        }

        cornersDrawable?.let {
            if (it.isStateful) {
                it.state = drawableState
                invalidate()
            }
        }
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foregroundCompat?.jumpToCurrentState()
        cornersDrawable?.jumpToCurrentState()
    }

    fun setForegroundResCompat(resId: Int) {
        foregroundCompat = ContextCompat.getDrawable(context, resId)
    }

    /**
     * Without this check, invalidations from the backported foreground would be ignored.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
            super.verifyDrawable(who) || who === foregroundCompat

    companion object {
        /**
         * These match the integer values of the dominantMeasurement attribute; 0, the default,
         * means width.
         */
        private const val DOMINANT_MEASUREMENT_WIDTH = 0
        private const val DOMINANT_MEASUREMENT_HEIGHT = 1
    }
}
