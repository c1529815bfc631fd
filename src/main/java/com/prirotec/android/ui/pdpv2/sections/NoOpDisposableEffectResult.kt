/*
 * Disposable effect result whose dispose has nothing to release.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.DisposableEffectResult

private class NoOpDisposableEffectResult : DisposableEffectResult {
    override fun dispose() {
    }
}
