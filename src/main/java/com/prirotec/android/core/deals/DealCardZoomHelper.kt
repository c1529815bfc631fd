/*
 * Drives pinch-to-zoom on deal card images in a RecyclerView and shows a pinch hint animation on
 * the first card. On ACTION_DOWN, onInterceptTouchEvent records the touched card's image and its
 * window location. On a second finger it decides whether to take over the gesture. It forwards
 * each event to the scale detector and to onTouchEvent, which passes the event and that image data
 * to zoomView. Both methods clear the touch state when the gesture ends. The hint is a Lottie
 * overlay that is removed when it finishes or when any card is touched.
 */
package com.prirotec.android.core.deals

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import androidx.core.graphics.withScale
import androidx.core.graphics.withTranslation
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.prirotec.android.R
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.core.views.ZoomImageView

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

class DealCardZoomHelper(
    private val appDataStore: AppDataStore,
    val tracker: AnalyticsClient
) : RecyclerView.SimpleOnItemTouchListener(), RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Set to false by the first DealListView attached, so only that view ever gets the
     * image-loaded callback; later and reattached cards get null.
     */
    private val firstCard = AtomicBoolean(true)

    /** Starts watching the list's cards and touches; DealListPagingAdapter undoes this on detach. */
    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnItemTouchListener(this)
        recyclerView.addOnChildAttachStateChangeListener(this)
    }
    /**
     * Holds the window x and y of the touched image, written on ACTION_DOWN and passed with every
     * event sent to zoomView.
     */
    private val currentLocation = IntArray(2)
    internal var rootViewGroup: ViewGroup? = null
    var imageView: ImageView? = null
    internal var anim: PinchToZoomAnim? = null
    /**
     * Set once two fingers are down on a bitmap image; returning it from onInterceptTouchEvent
     * makes RecyclerView send the rest of the gesture to onTouchEvent instead of scrolling.
     */
    internal var interceptTouch = false
    /**
     * Both are assigned from outside; while either is null, touches are still tracked but no
     * scaling or zooming happens.
     */
    var zoomDetector: ScaleGestureDetector? = null
    var zoomView: ZoomImageView? = null

    override fun onChildViewAttachedToWindow(view: View) {
        if (view is DealListView) {
            view.imageLoadedListener = (
                if (firstCard.compareAndSet(true, false))
                    ::onImageLoaded
                else
                    null
            )
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is DealListView) {
            // Because reattaching assigns null, even the first card loses the hint callback once
            // it is scrolled away.
            view.imageLoadedListener = null
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val view = rv.findChildViewUnder(e.x, e.y) as? DealListView
                imageView = view?.currentImageView
                imageView?.getLocationInWindow(currentLocation)
                // The root is kept only when the touch lands on a card image, so a later second
                // finger cannot start a zoom elsewhere.
                rootViewGroup = rv.takeIf { imageView != null }?.rootView as? ViewGroup
                // A touch on any card dismisses a hint that is still playing.
                if (view != null) {
                    anim?.cleanup()
                    anim = null
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Only exactly two pointers on a bitmap image start a zoom; a third finger drops
                // the gesture state.
                if (e.pointerCount == 2) {
                    interceptTouch = imageView?.drawable is BitmapDrawable && rootViewGroup != null
                } else {
                    interceptTouch = false
                    rootViewGroup = null
                    imageView = null
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                interceptTouch = false
                rootViewGroup = null
                imageView = null
            }
        }
        // Forwarded here too because RecyclerView calls onTouchEvent only after this returns true,
        // so zoomView receives the gesture from its ACTION_DOWN.
        zoomDetector?.onTouchEvent(e)
        onTouchEvent(rv, e)
        if (interceptTouch) {
            // disable parent touch event, this is required when interceptTouch is true,
            // to avoid intercepting touch event by other parent views
            rv.parent.requestDisallowInterceptTouchEvent(true)
        }
        return interceptTouch
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        zoomDetector?.onTouchEvent(e)
        // Fields are copied to locals so the null checks smart-cast; if any is missing, the event
        // is dropped.
        val zoomView = zoomView
        val rootViewGroup = rootViewGroup
        val imageView = imageView
        val drawable = imageView?.drawable
        if (zoomView != null && rootViewGroup != null && imageView != null && drawable != null) {
            zoomView.onTouch(
                rootViewGroup,
                e,
                drawable,
                currentLocation,
                imageView.measuredWidth,
                imageView.measuredHeight
            )
        }
        // action equals actionMasked for UP and CANCEL because those carry no pointer index.
        if (e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) {
            interceptTouch = false
            this.rootViewGroup = null
            this.imageView = null
        }
    }

    private fun onImageLoaded(view: View, position: Int) {
        // The hint is triggered only by adapter position 0, and only while the stored
        // pinchToZoomFeedIndicator flag is false.
        if (position == 0) {
            if (!appDataStore.getValue { pinchToZoomFeedIndicator }) {
                // If the view has no lifecycle owner, the flag write is skipped but the hint still
                // shows.
                view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    appDataStore.updateValueAsync { setPinchToZoomFeedIndicator(true) }
                }
                anim = PinchToZoomAnim(view.context).apply { show(view) }
            }
        }
    }


    private class CenterDrawable(drawable: LottieDrawable) : DrawableWrapperCompat(drawable) {
        // Draws the wrapped drawable centred and enlarged by 1.5 around the bounds' centre
        override fun draw(canvas: Canvas) {
            val drawable = getDrawable()!!
            // Example: bounds of 300x200 and an intrinsic size of 100x100 give dx 100 and dy 50;
            // the 1.5 scale about (150, 100) then spans x 75 to 225.
            val dx = (bounds.width() - drawable.intrinsicWidth) / 2f
            val dy = (bounds.height() - drawable.intrinsicHeight) / 2f
            val px = bounds.width() / 2f
            val py = bounds.height() / 2f
            canvas.withScale(1.5f, 1.5f, px, py) {
                withTranslation(dx, dy) {
                    drawable.draw(this)
                }
            }
        }

        override fun onBoundsChange(bounds: Rect) {
            // The inner drawable keeps its intrinsic size at the origin, so the translation in
            // draw does all the placement.
            val drawable = getDrawable() ?: return
            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
        }
    }

    internal class PinchToZoomAnim(
        context: Context
    ) : LottieListener<LottieComposition>, Animator.AnimatorListener {
        private val drawable: LottieDrawable = LottieDrawable()
        private val centerDrawable = CenterDrawable(drawable)

        var view: View? = null

        init {
            LottieCompositionFactory.fromRawRes(
                context,
                R.raw.pinch_to_zoom
            )
                .addListener(this)
            drawable.apply {
                // repeatCount 2 with RESTART plays the animation three times before onAnimationEnd
                // removes it.
                repeatMode = ValueAnimator.RESTART
                repeatCount = 2
                addAnimatorListener(this@PinchToZoomAnim)
            }
        }

        // Starts right away only if the composition is already loaded; otherwise onResult starts it
        fun show(view: View) {
            this.view = view
            if (drawable.composition != null) {
                view.doOnLayout {
                    doAnimation()
                }
            }
        }

        private fun doAnimation() {
            view?.also {
                val width = it.width
                val height = it.height
                centerDrawable.setBounds(0, 0, width, height)
                it.overlay.add(centerDrawable)
                drawable.playAnimation()
            }
        }

        fun cleanup() {
            // Clearing view also stops a late onResult from showing the hint after it was
            // dismissed.
            view?.apply { overlay?.remove(centerDrawable) }
            view = null
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
            cleanup()
        }

        override fun onAnimationEnd(animation: Animator) {
            cleanup()
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onResult(result: LottieComposition?) {
            // A null result leaves the hint unshown.
            if (result != null) {
                drawable.setComposition(result)
                view?.doOnLayout {
                    doAnimation()
                }
            }
        }
    }
}
