package com.prirotec.android.ui.apptheme

import androidx.appcompat.app.AppCompatDelegate

import kotlinx.coroutines.flow.FlowCollector

object AppThemeModeCollector : FlowCollector<Int> {
    /**
     * The -100 sentinel must match what ThemeModeMapper emits for a missing theme.
     */
    override suspend fun emit(mode: Int) {
        // An unspecified mode falls back to the light theme
        val updateMode = if (mode == -100) AppCompatDelegate.MODE_NIGHT_NO else mode
        AppCompatDelegate.setDefaultNightMode(updateMode)
    }
}
