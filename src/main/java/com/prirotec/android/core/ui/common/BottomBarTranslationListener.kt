/*
 * Stores each reported bottom-bar translation, paired with the view's measured height, in shared
 * state. It uses a height of 0 when the view is null.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.runtime.MutableState
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomBarTranslationListener(
    private val bottomNavOffset: MutableState<Pair<Float, Int>>,
    private val view: BottomNavigationView?,
) : (Float) -> Unit {
    override fun invoke(translationY: Float) {
        bottomNavOffset.value = translationY to (view?.measuredHeight ?: 0)
    }
}
