/*
 * Searches the activity's decor view depth first for a BottomNavigationView and reads its
 * CoordinatorLayout behaviour. It then hands the view, the behaviour and a shared state to an
 * effect that keeps the state updated.
 */
package com.prirotec.android.core.ui.common

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirotec.android.kotlinx.findActivity
import com.prirotec.android.ui.menu.BottomBehaviour

/**
 * The activity's bottom bar translation and height, kept up to date while in composition; 0 to 0
 * when the screen has no bottom bar.
 */
@Composable
fun rememberBottomBarTranslation(): MutableState<Pair<Float, Int>> {
    val activity = LocalContext.current.findActivity()
    val bottomNavOffset = remember { mutableStateOf(0F to 0) }
    // The search runs once per activity. With no activity or no bottom navigation, view is null,
    // and so is behaviour.
    val view = remember(activity) { activity?.window?.decorView?.let(::findBottomNavigation) }
    @Suppress("UNCHECKED_CAST")
    val behaviour = (view?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomBehaviour<View>
    DisposableEffect(behaviour, view, effect = BottomBarTranslationEffect(behaviour, bottomNavOffset, view))
    return bottomNavOffset
}

/**
 * Children are searched in order and the first match wins. A view that is neither type ends its
 * branch.
 */
private fun findBottomNavigation(view: View): BottomNavigationView? = when (view) {
    is BottomNavigationView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findBottomNavigation(view.getChildAt(it)) }
    else -> null
}
