/*
 * Maps each ThemeData value to an AppCompatDelegate night mode and emits exactly one int
 * downstream per value received.
 */
package com.prirotec.android.ui.apptheme

import android.os.Build

import androidx.appcompat.app.AppCompatDelegate

import com.prirotec.android.core.datastore.ThemeData

import kotlinx.coroutines.flow.FlowCollector

class ThemeModeMapper(
    private val downstream: FlowCollector<Int>
) : FlowCollector<ThemeData> {
    override suspend fun emit(value: ThemeData) {
        // The else value -100 becomes MODE_NIGHT_NO in AppThemeModeCollector, so an unset theme
        // shows light.
        downstream.emit(
            when (value.theme) {
                ThemeData.DarkTheme.YES -> AppCompatDelegate.MODE_NIGHT_YES
                ThemeData.DarkTheme.NO -> AppCompatDelegate.MODE_NIGHT_NO
                // AUTO follows the system setting on Android 10 (Q) and newer; older versions use
                // the battery-saver-based night mode.
                ThemeData.DarkTheme.AUTO -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                // Missing or unrecognized theme leaves the mode unspecified
                else -> -100
            }
        )
    }
}
