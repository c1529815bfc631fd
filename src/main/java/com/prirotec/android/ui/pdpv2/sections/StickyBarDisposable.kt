package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.DisposableEffectResult

import com.prirotec.android.ui.pdpv2.DetailsEvent

/**
 * Runs when the effect leaves composition, so observers never keep a visible sticky bar after it
 * is gone.
 */
private class StickyBarDisposable(
    private val navigation: (DetailsEvent) -> Unit,
) : DisposableEffectResult {
    // Reports the sticky bar as hidden once the effect leaves composition.
    override fun dispose() {
        navigation(DetailsEvent.StickyBarEvent(false))
    }
}
