/*
 * When it is constructed, it launches a main-thread coroutine in the injected scope that passes
 * every dark-mode value from the store to AppThemeModeCollector while the scope lives.
 */
package com.prirotec.android.ui.apptheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppThemeStartupObserver(
    val themeDataStore: ThemeDataStore,
    coroutineScope: CoroutineScope
) {
    init {
        coroutineScope.launch(Dispatchers.Main) {
            themeDataStore.darkMode.collect(AppThemeModeCollector)
        }
    }
}
