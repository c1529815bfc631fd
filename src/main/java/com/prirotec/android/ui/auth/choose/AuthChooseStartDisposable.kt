/*
 * Effect result that unregisters the start observer from the lifecycle when the effect leaves
 * composition, so no further views are tracked.
 */
package com.prirotec.android.ui.auth.choose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

internal class AuthChooseStartDisposable(private val lifecycle: Lifecycle, private val observer: AuthChooseStartObserver) : DisposableEffectResult {
	override fun dispose() = lifecycle.removeObserver(observer)
}
