/*
 * Builds a slide-to-confirm order button from a SeekBar whose progress fill, left strip and
 * right-rounded thumb share the primary color, so they read as one bar growing over a gray rounded
 * background. A drag that starts on the thumb moves the bar. Releasing within 10 of 100 locks it
 * through setSlideState and calls orderListener; otherwise animateBackSlide returns it to 0. The
 * view is also the gesture listener: a double tap calls confirmationListener, and with TalkBack on
 * a confirmed single tap places the order. Once isSlided is set, every touch is swallowed until
 * setSlideState(false).
 */
package com.prirotec.android.core.cart.buynow

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.view.ViewCompat

import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutSlideToOrderBinding
import com.prirotec.android.core.utils.helpers.ClickableViewDelegate
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorAttr
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.ui.ext.isTalkbackEnabled

import kotlin.math.abs

class SlideToOrderView : FrameLayout, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    private val thumbDrawable = ThumbDrawable()
    private val thumbWidth = context.dp2Px(38)
    private val thumbHeight = context.dp2Px(50)
    /**
     * Zero marks the resting horizontal scale as not yet computed; onMeasure replaces it once the
     * seek bar has a width.
     */
    private var thumbScaleX = 0.0f
    private var thumbScaleY = 0.9f
    private val accInter = AccelerateDecelerateInterpolator()
    private val gestureDetector = GestureDetector(context, this)
    /**
     * Kept so a new spring-back, a grab in onStartTrackingTouch or a lock in setSlideState can
     * cancel the running animation before progress changes again.
     */
    private var backSeekAnim: ObjectAnimator? = null
    private var isSlided = false
    var confirmationListener: () -> Unit = {}
    var orderListener: () -> Unit = {}

    internal val binding: LayoutSlideToOrderBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_slide_to_order, this)
        binding = LayoutSlideToOrderBinding.bind(this)

        val radius = context.resources.getDimensionPixelSize(R.dimen.button_border_radius).toFloat()
        val primary = context.getThemeColor(R.attr.colorPrimary, 0)
        val gray3 = context.getThemeColor(R.attr.colorGray3, 0)

        background = GradientDrawable().apply {
            setColor(gray3)
            cornerRadius = radius
        }

        // For any non-zero thumbHeight this evaluates to 1.0, the vertical scale that
        // animateBackSlide returns to.
        thumbScaleY = 1.0f * thumbHeight / thumbHeight

        val thumb = GradientDrawable().apply {
            setColor(primary)
            cornerRadii = floatArrayOf(
                0f, 0f,
                radius, radius,
                radius, radius,
                0f, 0f
            )
        }

        val progressBg = ShapeDrawable().apply {
            paint.color = Color.TRANSPARENT
        }

        val progress = GradientDrawable().apply {
            setColor(primary)
        }

        // The ClipDrawable reveals the primary fill from the start edge in step with the seek
        // bar's level, so progress 50 shows half the track; the transparent layer leaves the gray
        // view background visible under the rest.
        val pDrawable = LayerDrawable(arrayOf(progressBg, ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)))
        pDrawable.setId(0, android.R.id.background)
        pDrawable.setId(1, android.R.id.progress)
        binding.slideToOrderSeekBar.progressDrawable = pDrawable
        // The plain GradientDrawable has no intrinsic size, so the thumb takes its 38 by 50 dp
        // size from ThumbDrawable, with the chevron drawn over the primary block.
        binding.slideToOrderSeekBar.thumb = LayerDrawable(arrayOf(
            thumb,
            thumbDrawable))
        // With zero offset the thumb does not overhang the track ends, so at progress 0 it sits
        // against the left strip drawn by SeekBackground.
        binding.slideToOrderSeekBar.thumbOffset = 0

        binding.slideToOrderSeekBar.setOnTouchListener(object : View.OnTouchListener {
            var isValid = false

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // Returning true consumes the event, so neither the gesture detector nor the seek
                // bar reacts while the bar is locked or disabled.
                if (isSlided || !isEnabled) {
                    return true
                }

                // Every event reaches the detector before the action check, so taps are detected
                // whether or not the seek bar handles the touch.
                gestureDetector.onTouchEvent(motionEvent)

                return when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Touches that start on the thumb are left to the seek bar
                        isValid = !thumbDrawable.bounds.contains(
                            motionEvent.x.toInt(),
                            motionEvent.y.toInt()
                        )
                        isValid
                    }
                    MotionEvent.ACTION_UP -> {
                        // UP and MOVE repeat the DOWN decision: a gesture that did not start on
                        // the thumb stays consumed to its end, and one that did keeps reaching the
                        // seek bar.
                        isValid
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isValid
                    }
                    else -> {
                        // Other actions, such as cancel, go to the seek bar so it can end any
                        // tracking it started.
                        false
                    }
                }
            }
        })

        binding.slideToOrderSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only changes made outside touch mode, such as from keys, place the order here;
                // touch drags are decided in onStopTrackingTouch.
                if (isInTouchMode.not() && progress == 100) {
                    setSlideState(true)
                    orderListener()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Stops a running spring-back so the user can catch the bar while it returns.
                backSeekAnim?.cancel()

                if (seekBar.scaleX != 1.0f || seekBar.scaleY != 1.0f) {
                    seekBar.animate().scaleY(1.0f).scaleX(1.0f).setDuration(150).start()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Release tolerance of 10: progress 90 gives a difference of 10 and places the
                // order, while 89 gives 11 and springs back.
                if (abs(seekBar.progress - 100) > 10) {
                    animateBackSlide()
                } else {
                    setSlideState(true)
                    orderListener()
                }
            }
        })

        // Draws the primary strip at the left edge that the progress fill continues, and its
        // padding moves the track right by the corner radius.
        binding.slideToOrderSeekBar.background = SeekBackground(
            radius.toInt(),
            context.dp2Px(2),
            primary)
        binding.slideToOrderSeekBar.contentDescription = context.getString(R.string.place_order_button_accessibility)
        ViewCompat.setAccessibilityDelegate(binding.slideToOrderSeekBar, BuyNowButtonAccessibility())
    }

    internal fun setSlideState(isSlided: Boolean) {
        // A repeated call with the same state does nothing, so a locked bar is not set to 100
        // again and an unlocked one does not restart its spring-back.
        if (this.isSlided == isSlided) {
            return
        }
        // The flag is set before progress changes, so a seek bar callback triggered by that change
        // already sees the new state.
        this.isSlided = isSlided
        if (isSlided) {
            backSeekAnim?.cancel()
            binding.slideToOrderSeekBar.progress = 100
        } else {
            animateBackSlide()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.8f
    }

    private fun animateBackSlide(): LayoutSlideToOrderBinding {
        backSeekAnim?.cancel()

        // Animates the "progress" property from its current value down to 0 over 200 ms, replacing
        // any earlier animator.
        backSeekAnim = ObjectAnimator.ofInt(binding.slideToOrderSeekBar, "progress", 0).apply {
            interpolator = accInter
            duration = 200
            start()
        }

        with(binding.slideToOrderSeekBar) {
            // Restores the resting scale computed in onMeasure; onStartTrackingTouch brings it
            // back to 1.0 on the next grab.
            if (scaleX != thumbScaleX || scaleY != thumbScaleY) {
                animate().scaleY(thumbScaleY).scaleX(thumbScaleX).setDuration(150).start()
            }
        }
        return binding
    }

    /**
     * Wraps the chevron icon tinted with colorOnPrimary; the negative 10 dp left inset lets it
     * extend past the left edge of its bounds.
     */
    private inner class ThumbDrawable : InsetDrawable(
        context.getCompoundVectorAttr(R.drawable.ic_chevron_right, R.attr.colorOnPrimary, 0),
        -context.dp2Px(10), context.dp2Px(8), context.dp2Px(12), context.dp2Px(8)) {

        override fun getIntrinsicWidth(): Int {
            return thumbWidth
        }

        override fun getIntrinsicHeight(): Int {
            return thumbHeight
        }

    }

    /**
     * Limits the ClickableViewDelegate behavior to SeekBar hosts and supplies the
     * complete-purchase text as its action label.
     */
    private inner class BuyNowButtonAccessibility : ClickableViewDelegate() {
        override fun isCorrectType(host: View): Boolean {
            return host is SeekBar
        }

        override fun getActionText(): String {
            return context.getString(R.string.complete_purchase)
        }
    }

    /**
     * Only notifies the listener; the bar is neither locked nor moved here.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        confirmationListener()
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent) = true

    /**
     * onTouch ignores the detector's return value, so the results of these callbacks have no
     * effect on event handling.
     */
    override fun onDown(e: MotionEvent) = false

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) = false

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Resting scales are computed only on the first measure with a non-zero width, while
        // thumbScaleX is still 0. With a non-zero width it becomes 1.0.
        if (thumbScaleX == 0.0f && binding.slideToOrderSeekBar.measuredWidth > 0) {
            thumbScaleX = 1.0f * binding.slideToOrderSeekBar.measuredWidth.toFloat() / binding.slideToOrderSeekBar.measuredWidth.toFloat()
            binding.slideToOrderSeekBar.scaleY = thumbScaleY
            binding.slideToOrderSeekBar.scaleX = thumbScaleX
        }
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) = false

    override fun onShowPress(e: MotionEvent) = Unit

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // A confirmed single tap locks the bar and places the order only while TalkBack is
        // running; otherwise taps do nothing here.
        if (context.isTalkbackEnabled) {
            setSlideState(true)
            orderListener()
        }
        return false
    }

    override fun onSingleTapUp(e: MotionEvent) = false

    /**
     * Set as the seek bar's background, it fills only a left strip, corners plus extra wide, with
     * rounded left corners in the given color.
     */
    private class SeekBackground(private val corners: Int, private val extra: Int, color: Int) : Drawable() {
        private val drawable = GradientDrawable().apply {
            cornerRadii = floatArrayOf(
                corners.toFloat(), corners.toFloat(),
                0f, 0f,
                0f, 0f,
                corners.toFloat(), corners.toFloat()
            )
            setColor(color)
        }

        override fun setAlpha(alpha: Int) {
            drawable.alpha = alpha
        }

        override fun getOpacity() = PixelFormat.TRANSLUCENT

        override fun setColorFilter(colorFilter: ColorFilter?) {
            drawable.colorFilter = colorFilter
        }

        override fun draw(canvas: Canvas) {
            drawable.draw(canvas)
        }

        /**
         * For example, corners 12 and extra 2 on bounds starting at 0 give a strip from 0 to 14, 2
         * px wider than the left padding, so it reaches under the start of the track.
         */
        override fun onBoundsChange(bounds: Rect) {
            drawable.setBounds(
                bounds.left,
                bounds.top,
                bounds.left + corners + extra,
                bounds.bottom
            )
        }

        /**
         * Reports left padding equal to the corner radius, which the seek bar takes as its own
         * padding when this drawable is set as its background.
         */
        override fun getPadding(padding: Rect): Boolean {
            padding.set(corners, 0, 0, 0)
            return true
        }
    }
}
