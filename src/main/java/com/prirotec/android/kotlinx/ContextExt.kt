/*
 * Context extensions shared by the UI. Screen checks read the current resources configuration, and
 * the theme helpers resolve attributes through this context's theme. The drawable helpers tint and
 * size vector resources for use as compound drawables, and the rest show toasts or open the
 * notification settings. Nothing here keeps state; each call reads the context it is given at that
 * moment.
 */
package com.prirotec.android.kotlinx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

/**
 * Rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5, which rounds to 5.
 */
fun Context.dp2Px(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

/**
 * Walks down the wrapped contexts to the activity, or null when there is none.
 */
fun Context.findActivity(): Activity? {
    // Wrappers such as themed contexts are unwrapped one base at a time; the loop stops at the
    // first context that is not a wrapper, such as the application's base.
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * A theme attribute that is missing or not a color gives [defaultColor].
 */
@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int, @ColorInt defaultColor: Int = 0): Int {
    // References are resolved, so an attribute pointing at a color resource yields that color's
    // value.
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true) && value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
        value.data
    } else if (value.resourceId != 0) {
        getColor(value.resourceId)
    } else {
        defaultColor
    }
}

/**
 * The resource a theme attribute points at, or 0 when it is not set.
 */
fun Context.getThemeResourceId(@AttrRes attr: Int): Int {
    // With references resolved, resourceId is the resource the final value came from; an inline
    // literal leaves it 0.
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) value.resourceId else 0
}

/**
 * The drawable tinted with [color] and sized [size] by [size] pixels, ready for a compound drawable.
 */
fun Context.getCompoundVectorColor(@DrawableRes drawableRes: Int, @ColorInt color: Int, size: Int): Drawable? =
    AppCompatResources.getDrawable(this, drawableRes)?.mutate()?.let { drawable ->
        DrawableCompat.wrap(drawable).also {
            // The drawable was mutated first, so this tint does not spread to other users of the
            // same resource.
            DrawableCompat.setTint(it, color)
            // Compound drawables are drawn at their bounds, so size in pixels must be set here;
            // dp2Px converts from dp.
            it.setBounds(0, 0, size, size)
        }
    }

/**
 * getThemeColor falls back to 0 here, so a missing attribute tints the icon fully transparent.
 */
fun Context.getCompoundVectorAttr(@DrawableRes drawableRes: Int, @AttrRes colorAttr: Int, size: Int): Drawable? =
    getCompoundVectorColor(drawableRes, getThemeColor(colorAttr), size)

/**
 * Smallest width does not change with rotation, so a 600 dp device counts as a tablet in both
 * orientations and a 599 dp one in neither.
 */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/**
 * The JVM name avoids a clash with isTablet(Context), which the function above also compiles to.
 */
val Context.isTablet: Boolean
    @JvmName("isTabletValue") get() = isTablet()

fun Context.isTabletExtraLarge(): Boolean = resources.configuration.smallestScreenWidthDp >= 720

val Context.isTabletExtraLarge: Boolean
    @JvmName("isTabletExtraLargeValue") get() = isTabletExtraLarge()

/**
 * Square or undefined orientations count as not portrait.
 */
fun Context.isInPortrait(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

val Context.isInPortrait: Boolean
    @JvmName("isInPortraitValue") get() = isInPortrait()

fun Context.showToast(@StringRes message: Int, long: Boolean = false) = showToast(getString(message), long)

fun Context.showToast(message: String, long: Boolean = false) =
    Toast.makeText(this, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

/**
 * Opens the system screen with this app's notification settings.
 */
fun Context.goToNotificationSettings() {
    // NEW_TASK lets this start from a context that is not an activity, such as the application.
    startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
