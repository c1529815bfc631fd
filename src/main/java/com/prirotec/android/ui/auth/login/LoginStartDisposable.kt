/*
 * DisposableEffect cleanup that removes the observer from the lifecycle, so it gets no more events
 * once the effect leaves composition.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

internal class LoginStartDisposable(val lifecycle: Lifecycle, val observer: LoginStartObserver) : DisposableEffectResult {
    override fun dispose() {
            this.lifecycle.removeObserver(this.observer)
        }

}
