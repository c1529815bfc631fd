/*
 * Gathers small helpers: Compose lookups of string resources through the current context, a UTF-8
 * byte test, and an activity start that first checks d() on the context and otherwise requires a
 * resolvable activity.
 */
package com.selviren.mobile.sdk.web.browser

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.d

import com.selviren.mobile.sdk.component2.SdkComponent

internal object IntentLauncher {

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun stringResource(id: Int): String {
        LocalContext.current.resources.also { return it.getString(id) }
    }

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun stringResource(id: Int, formatArgs: Array<Any>): String {
        LocalContext.current.resources.also {
            // The array is spread into getString's varargs, so its elements fill the format
            // placeholders in order.
            return it.getString(id, *formatArgs)
        }
    }

    // UTF-8 continuation bytes lie in -128..-65
    @JvmStatic
    fun isNotContinuationByte(value: Byte): Boolean {
        // For example, 0xC3 (-61) passes, while 0xA9 (-87) and 0x80 (-128) do not.
        return value > -65
    }

    fun startActivitySafely(
        context: Context,
        sdkComponent: SdkComponent?,
        intent: Intent,
    ): Boolean {
        context.d()
        if (context.d()) {
            context.startActivity(intent)
            return true
        } else {
            // Starting an intent that no activity resolves would throw, so false is returned
            // instead and nothing is started.
            intent.resolveActivity(context.packageManager)?.let {
                context.startActivity(intent)
                return true
            } ?: run {
                return false
            }
        }
    }
}
