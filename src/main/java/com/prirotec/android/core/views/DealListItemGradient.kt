/*
 * Builds a top-to-bottom gradient from primary_black, taking one alpha per color stop from a
 * resource array. As a layout-change listener on the ViewPager2, it keeps the drawable's bounds on
 * the bottom 100 dp of the pager. The drawable and the isDrawingBottom flag are internal, so other
 * code in the module can draw them.
 */
package com.prirotec.android.core.views

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.kotlinx.dp2Px

class DealListItemGradient(internal val view: ViewPager2) : View.OnLayoutChangeListener {

  private val gradientHeight: Int = view.context.dp2Px(100)
  internal val bottomDrawable: GradientDrawable

  internal var isDrawingBottom = false

  init {
    val baseColor = ContextCompat.getColor(view.context, R.color.primary_black)
    val gradientAlphas = view.resources.getIntArray(R.array.gradient_alphas)
    val colors = IntArray(gradientAlphas.size) { index ->
      ColorUtils.setAlphaComponent(baseColor, gradientAlphas[index])
    }

    // Bounds are only set in onLayoutChange, so the drawable has no useful size until the pager's
    // first layout.
    this.view.addOnLayoutChangeListener(this)

    bottomDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
    // 77 of 255 scales every stop's own alpha down further.
    bottomDrawable.alpha = 77
  }

  override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
    // The top is clamped at 0, so a pager shorter than gradientHeight is covered over its whole
    // height.
    bottomDrawable.setBounds(0, maxOf(0, view.height - gradientHeight), view.width, view.height)
  }
}
