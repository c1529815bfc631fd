package com.prirotec.android.kotlinx

import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

/**
 * Returns a logical index key of the instance
 */
fun indexKey(clazz: KClass<*>, qualifier: Qualifier?, scopeQualifier: Qualifier) =
    "${clazz.getFullName()}:${qualifier?.value ?: ""}:$scopeQualifier"

/**
 * Tints the icon of [menuItem] with [color]
 */
fun tintIcon(@ColorInt color: Int, menuItem: MenuItem) {
    // Icons that are null are left untouched.
    menuItem.icon?.let { drawable ->
        val wrapDrawable = DrawableCompat.wrap(drawable)
        // mutate keeps the tint from reaching other drawables that share the same constant state.
        drawable.mutate()
        DrawableCompat.setTint(wrapDrawable, color)
        // Assigning the icon again makes the menu item pick up the tinted drawable.
        menuItem.icon = drawable
    }
}

/**
 * The function has no lambda parameters, so inlining only removes the call; the warning is
 * suppressed for that reason.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun updateChangedFlags(
    flags: Int
): Int = // convert from parameter change flags to internal change flags
    (flags and 0xc9249249.toInt()) or
            (((flags and 0x24924924) shr 1) or (flags and 0x12492492)) or
            (((flags and 0x12492492) shl 1) and (flags and 0x24924924)) // mask and offset
