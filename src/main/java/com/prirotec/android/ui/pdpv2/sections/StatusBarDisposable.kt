/*
 * Restores the status bar color and icon style through the system UI controller when disposed. It
 * is a DisposableEffectResult, so dispose runs when the effect leaves composition or restarts.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.prirotec.android.ui.ext.usePartialFullScreen

private class StatusBarDisposable(
    private val systemUiController: SystemUiController,
    private val statusColor: Color,
    private val lightIcons: Boolean,
    private val navigationStatusColor: Color,
) : DisposableEffectResult {

    override fun dispose() {
        systemUiController.setStatusBarColor(statusColor, lightIcons)
        // The navigation bar is only reset while this flag is on, and it uses the same lightIcons
        // value as the status bar.
        if (usePartialFullScreen) {
            systemUiController.setNavigationBarColor(navigationStatusColor, lightIcons)
        }
    }
}
