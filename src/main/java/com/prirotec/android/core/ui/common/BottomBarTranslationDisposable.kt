/*
 * Detaches the bottom-bar translation listener from the behaviour when the Compose effect is
 * disposed; a null behaviour makes this a no-op.
 */
package com.prirotec.android.core.ui.common

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import com.prirotec.android.ui.menu.BottomBehaviour

class BottomBarTranslationDisposable(
    private val behaviour: BottomBehaviour<View>?,
    private val listener: (Float) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        behaviour?.listeners?.remove(listener)
    }
}
