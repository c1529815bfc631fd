/*
 * Serves as the body of a Compose DisposableEffect. It builds one listener that copies the
 * behaviour's bottom-bar translation into shared state, registers it, and returns a disposable
 * that later removes that same listener instance.
 */
package com.prirotec.android.core.ui.common

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirotec.android.ui.menu.BottomBehaviour

class BottomBarTranslationEffect(
    private val behaviour: BottomBehaviour<View>?,
    private val bottomNavOffset: MutableState<Pair<Float, Int>>,
    private val view: BottomNavigationView?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(
        effectScope: DisposableEffectScope,
    ): DisposableEffectResult {
        val bottomBarTranslationListener = BottomBarTranslationListener(
            bottomNavOffset,
            view,
        )
        behaviour?.listeners?.add(bottomBarTranslationListener)
        // Pushes the current target translation at once, so the state is right before the
        // behaviour reports its next change.
        behaviour?.targetTranslationY?.let { bottomBarTranslationListener(it) }
        return BottomBarTranslationDisposable(behaviour, bottomBarTranslationListener)
    }
}
