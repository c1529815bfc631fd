/*
 * Shows a countdown as six digit images, two each for hours, minutes and seconds. Each image gets
 * its own LottieDrawable built from one composition that is loaded asynchronously in init. update
 * splits a second count into digits and passes each digit to set, which records the shown digit in
 * the view's tag. Calls to update made before the composition arrives only store remaining; the
 * load listener then sets up the drawables and replays update without animation.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutCountDownNewTimerBinding

class CountDownNewTimerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  private val binding: LayoutCountDownNewTimerBinding
  /**
   * Assigned only by the load listener, which is why update checks isInitialized before touching
   * any drawable.
   */
  private lateinit var numberComposition: LottieComposition

  var remaining: Int = 0

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_count_down_new_timer, this)

    val view = this
    // The binding is built by hand here, and a missing child ID fails construction with its
    // resource name.
    val countDownNewHour1: ImageView = ViewBindings.findChildViewById(view, R.id.countDownNewHour1)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.countDownNewHour1)))
    val countDownNewHour2: ImageView = ViewBindings.findChildViewById(view, R.id.countDownNewHour2)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.countDownNewHour2)))
    val countDownNewMin1: ImageView = ViewBindings.findChildViewById(view, R.id.countDownNewMin1)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.countDownNewMin1)))
    val countDownNewMin2: ImageView = ViewBindings.findChildViewById(view, R.id.countDownNewMin2)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.countDownNewMin2)))
    val countDownNewSec1: ImageView = ViewBindings.findChildViewById(view, R.id.countDownNewSec1)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.countDownNewSec1)))
    val countDownNewSec2: ImageView = ViewBindings.findChildViewById(view, R.id.countDownNewSec2)
        ?: throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.countDownNewSec2)))
    binding = LayoutCountDownNewTimerBinding(countDownNewHour1, countDownNewHour2,
        countDownNewMin1, countDownNewMin2, countDownNewSec1, countDownNewSec2)

    gravity = Gravity.CENTER

    LottieCompositionFactory.fromRawRes(
        context,
        R.raw.sneak_peeks_numbers
    ).addListener { composition ->
      numberComposition = composition
      init(binding.countDownNewHour1)
      init(binding.countDownNewHour2)
      init(binding.countDownNewMin1)
      init(binding.countDownNewMin2)
      init(binding.countDownNewSec1)
      init(binding.countDownNewSec2)
      update(remaining, false)
    }
  }

  /**
   * Progress 0 and tag 0 together mean the digit starts at 0; the negative speed makes
   * playAnimation run from max progress down to min progress.
   */
  private fun init(view: ImageView) {
    val lottieDrawable = LottieDrawable()
    lottieDrawable.setComposition(numberComposition)
    lottieDrawable.repeatCount = 0
    lottieDrawable.setProgress(0.0f)
    lottieDrawable.speed = -1.5f
    view.setImageDrawable(lottieDrawable)
    view.tag = 0
  }

  fun update(remaining: Int, animate: Boolean) {
    this.remaining = remaining
    if (!::numberComposition.isInitialized) {
      return
    }
    // Example: 3725 gives seconds 5, minutes 62 so minutesLeft 2, and hours 1, drawn as 01:02:05.
    val seconds: Int = this.remaining % 60
    set(binding.countDownNewSec1, seconds / 10, animate)
    set(binding.countDownNewSec2, seconds % 10, animate)

    val minutes: Int = this.remaining / 60
    val minutesLeft: Int = minutes % 60
    set(binding.countDownNewMin1, minutesLeft / 10, animate)
    set(binding.countDownNewMin2, minutesLeft % 10, animate)

    val hours: Int = minutes / 60
    // Capping at 99 keeps num / 10 a single digit.
    val num: Int = Math.min(hours, 99)
    set(binding.countDownNewHour1, num / 10, animate)
    set(binding.countDownNewHour2, num % 10, animate)
  }

  companion object {
    @JvmStatic
    fun set(imageView: ImageView, value: Int, animate: Boolean) {
      val digit: Int = imageView.tag as Int
      // Equal or out-of-range values leave the digit untouched, so a negative remaining skips the
      // digits that come out negative.
      if (value < 0 || value > 9 || digit == value) {
        return
      }
      val drawable: LottieDrawable = imageView.drawable as LottieDrawable
      // Only a one-step decrease is animated, wrapping 0 to 9: going from 5 to 4 gives a range of
      // 0.41 to 0.5, played backward; going from 0 to 9 gives 0.91 to 1.0.
      if (animate && digit == (value + 1) % 10) {
        val progress: Float = (value + 1) / 10f
        val minProgress: Float = progress - 0.09f
        drawable.setMinAndMaxProgress(minProgress, progress)
        drawable.playAnimation()
      } else {
        drawable.endAnimation()
        // The full range is restored first so that an earlier animation's min and max cannot clamp
        // value / 10.
        drawable.setMinAndMaxProgress(0.0f, 1.0f)
        drawable.setProgress(value / 10f)
      }
      imageView.tag = value
    }
  }
}
