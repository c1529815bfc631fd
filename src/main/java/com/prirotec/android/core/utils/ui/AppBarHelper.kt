/*
 * Tints the toolbar's navigation icon and menu icons with a color sampled from a header image, and
 * fades that color toward the theme's control color as the app bar scrolls. It can also put a
 * title into a CollapsingToolbarLayout once the bar is nearly collapsed. The instance registers
 * itself as the app bar's offset listener when it is constructed. updateBackArrow samples the
 * image, stores the result in backArrowColor, then calls updateBackButton to apply it. Later
 * offset changes also go through updateBackButton, which tints nothing until a sampled color
 * exists.
 */
package com.prirotec.android.core.utils.ui

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.palette.graphics.Palette

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.tintIcon

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Tints the toolbar icons by blending between a color picked from the header image and the theme's default color
 * as the app bar collapses, and shows a title once the app bar is collapsed.
 */
class AppBarHelper(
  private val appBarLayout: AppBarLayout,
  private val toolbar: Toolbar
) : AppBarLayout.OnOffsetChangedListener {

  /**
   * Color the icons reach at full collapse, and the color they are reset to when the collapsed
   * title is cleared.
   */
  @ColorInt private val defaultColor = appBarLayout.context.getThemeColor(R.attr.colorControlNormal, 0)

  private var collapsedTitle: String? = null
  /**
   * Last offset applied while a collapsed title is set; onOffsetChanged compares against it to
   * skip repeated offsets.
   */
  private var currentOffset = 0

  /**
   * Integer.MAX_VALUE means no color has been sampled yet. A sampled color always has alpha 255,
   * while MAX_VALUE has alpha 0x7F, so the two can never be equal.
   */
  @ColorInt
  private var backArrowColor = Integer.MAX_VALUE

  init {
    appBarLayout.addOnOffsetChangedListener(this)
  }

  private val errorHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      Timber.e("appBar palette exception $exception")
    }
  }

  /**
   * Only the request's data is reused. Hardware bitmaps are turned off because Palette and
   * getPixel need pixels they can read. Nothing changes if the result is not a BitmapDrawable, or
   * if the toolbar has no AppCompatImageButton child.
   */
  suspend fun updateBackArrow(request: ImageRequest) {
    val loader = Coil.imageLoader(toolbar.context)
    val req = ImageRequest.Builder(toolbar.context)
      .data(request.data)
      .allowHardware(false)
      .build()
    val result = loader.execute(req)
    val bitmap = (result.drawable as? BitmapDrawable)?.bitmap

    val backButton = toolbar.children.firstOrNull { it is AppCompatImageButton }
    if (bitmap != null && backButton != null) {
      val navigationIcon = toolbar.navigationIcon
      // The rect starts at 0,0, so the area sampled is the bitmap's top-left corner at the size of
      // the button.
      val buttonRect = Rect(0, 0, backButton.width, backButton.height)
      generateBackArrowColor(
        bitmap,
        buttonRect,
        navigationIcon?.intrinsicWidth ?: 0,
        navigationIcon?.intrinsicHeight ?: 0
      )
    }
  }

  /**
   * Picks the dominant color of the [bitmap] region behind the navigation icon and uses its title text color
   * for the toolbar icons while the app bar is expanded.
   */
  private suspend fun generateBackArrowColor(
    bitmap: Bitmap,
    buttonRect: Rect,
    arrowRectWidth: Int,
    arrowRectHeight: Int
  ) {
    //the back arrow will be smaller than the button rect so calculate the arrow's rect with the intrinsic width and height of the drawable
    val additionalXOffset = (buttonRect.width() - arrowRectWidth) / 2
    // Example: with a 48x48 button and a 24x24 icon, both offsets are 12, so the region is
    // (12,12,36,36).
    val additionalYOffset = (buttonRect.height() - arrowRectHeight) / 2

    // Palette generation runs on the Default dispatcher. Execution then resumes in the caller's
    // context, where the views are updated.
    val appBarLayoutPalette = withContext(Dispatchers.Default) {
      try {
        Palette.Builder(bitmap)
          .setRegion(
            /*left*/ buttonRect.left + additionalXOffset,
            /*top*/ buttonRect.top + additionalYOffset,
            /*right*/ buttonRect.right - additionalXOffset,
            /*bottom*/ buttonRect.bottom - additionalYOffset
          )
          .generate()
      } catch (e: IllegalArgumentException) {
        // Invalid region; fall back to the color of the center of the rect below.
        null
      }
    }

    // If there is no palette or no dominant swatch, the pixel at the center of the button becomes
    // a one-off swatch. Its population is irrelevant because only titleTextColor is read.
    val appBarLayoutSwatch = appBarLayoutPalette?.dominantSwatch
      ?: Palette.Swatch(bitmap.getPixel(buttonRect.centerX(), buttonRect.centerY()), 0 /* no matter */)

    backArrowColor = ColorUtils.setAlphaComponent(appBarLayoutSwatch.titleTextColor, 255)

    // Force a refresh
    updateBackButton(appBarLayout, appBarLayout.top)
  }

  fun updateLiftedState(showLiftShadow: Boolean) {
    appBarLayout.setLifted(showLiftShadow)
  }

  /**
   * A null title resets the icons to defaultColor right away. A non-null title tints nothing here
   * and waits for the next offset change.
   */
  fun setCollapsedTitle(collapsedTitle: String?) {
    this.collapsedTitle = collapsedTitle
    if (collapsedTitle == null) {
      toolbar.navigationIcon?.setColorFilter(PorterDuffColorFilter(defaultColor, PorterDuff.Mode.SRC_IN))
      toolbar.menu.forEach {
        tintIcon(defaultColor, it)
      }
    }
  }

  /**
   * Offsets run from 0 (expanded) down to negative values as the bar collapses. Example: height
   * 600, offset -450, trigger 200 gives 150 < 200, so the title is shown.
   */
  override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    val collapsedTitle = collapsedTitle
    if (collapsedTitle == null) {
      updateBackButton(appBarLayout, offset)
    } else {
      val collapsingToolbarLayout =
        appBarLayout.getChildAt(0) as? CollapsingToolbarLayout
      if (collapsingToolbarLayout == null || collapsingToolbarLayout.height + offset < collapsingToolbarLayout.scrimVisibleHeightTrigger) {
        collapsingToolbarLayout?.title = collapsedTitle
      } else {
        collapsingToolbarLayout.title = ""
      }

      // Prevent redundant drawable updates
      if (offset != currentOffset) {
        currentOffset = offset
        updateBackButton(appBarLayout, offset)
      }
    }
  }

  /**
   * The fraction is |offset| capped at maxOffset and divided by maxOffset: 0 keeps the sampled
   * color and 1 gives defaultColor. Example: bar 400, toolbar 56, so maxOffset is 344; an offset
   * of -172 gives an even 0.5 blend. A maxOffset of 0 skips the blend to avoid dividing by zero.
   */
  fun updateBackButton(appBarLayout: AppBarLayout, offset: Int) {
    val maxOffset =
      (appBarLayout.height - toolbar.height).toFloat()
    val context = appBarLayout.context
    context?.let {
      if (backArrowColor != Integer.MAX_VALUE && maxOffset != 0f) {
        val offsetFactor = minOf(abs(offset.toFloat()), maxOffset) / maxOffset
        val combinedWithDefaultFraction = offsetFactor
        val blended = ColorUtils.blendARGB(backArrowColor, defaultColor, combinedWithDefaultFraction)
        val colorFilter = PorterDuffColorFilter(blended, PorterDuff.Mode.SRC_IN)
        toolbar.navigationIcon?.colorFilter = colorFilter
        toolbar.menu.forEach {
          tintIcon(blended, it)
          // Action views that are ImageViews get the color filter set on them directly.
          it.actionView?.let { view ->
            if (view is ImageView) {
              view.colorFilter = colorFilter
            }
          }
        }
      }
    }
  }
}
