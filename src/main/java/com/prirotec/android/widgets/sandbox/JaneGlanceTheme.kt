/*
 * Wraps widget content in a MaterialTheme whose color scheme follows the device's night mode. On
 * Android 12 and later the scheme comes from the system's dynamic colors. On earlier versions it
 * is built from app color resources, and the dark scheme swaps the light scheme's surface and
 * onSurface roles. Callers may pass isDarkTheme to override the configuration.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.glance.LocalContext
import com.prirotec.android.R

/**
 * isDarkTheme defaults to true only when the night bits of uiMode, isolated by UI_MODE_NIGHT_MASK,
 * equal UI_MODE_NIGHT_YES. An unset or undefined night mode counts as light.
 */
@Composable
fun JaneGlanceTheme(
    context: Context = LocalContext.current,
    isDarkTheme: Boolean =
        context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    val colorScheme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (isDarkTheme) {
            dynamicDarkColorScheme(context)
        } else {
            dynamicLightColorScheme(context)
        }
    } else {
        // These names describe light-mode roles; the dark branch reuses the same values with the
        // roles reversed.
        val onSurface = Color(ContextCompat.getColor(context, R.color.primary_black))
        val onSurfaceVariant = Color(ContextCompat.getColor(context, R.color.secondary_text))
        val surfaceVariant = Color(ContextCompat.getColor(context, R.color.jane_gray_ccc))

        val surface = Color.White
        val background = Color(ContextCompat.getColor(context, R.color.jane_gray_f5))
        val error = Color(ContextCompat.getColor(context, R.color.legacyPink))
        val secondary = Color(ContextCompat.getColor(context, R.color.legacyBlue))
        val tertiary = Color(ContextCompat.getColor(context, R.color.secondary_green))
        if (isDarkTheme) {
            // In dark mode primary_black becomes the background, surface and primary container,
            // and white becomes the text color. jane_gray_ccc serves as secondary text in place of
            // secondary_text.
            darkColorScheme(
                background = onSurface,
                onBackground = surface,
                primary = surface,
                onPrimary = onSurface,
                primaryContainer = onSurface,
                onPrimaryContainer = surface,
                secondary = secondary,
                tertiary = tertiary,

                surface = onSurface,
                onSurface = surface,
                onSurfaceVariant = surfaceVariant,
                error = error,
                onError = surface
            )
        } else {
            // onError is white in both modes, so text on the error color stays white whether the
            // theme is light or dark.
            lightColorScheme(
                background = background,
                onBackground = onSurface,
                primary = onSurface,
                onPrimary = surface,
                primaryContainer = surface,
                onPrimaryContainer = onSurface,
                secondary = secondary,
                tertiary = tertiary,

                surface = surface,
                onSurface = onSurface,
                onSurfaceVariant = onSurfaceVariant,
                error = error,
                onError = surface
            )
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )
}
