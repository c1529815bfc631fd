package com.prirotec.android.core.deals.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prirotec.android.core.menu.NavigationHandler

internal class CategoryActionHandler(
    private val navigationHandler: NavigationHandler
) : (UiCategory) -> Unit {

    override fun invoke(category: UiCategory) {
        // Categories without an action are ignored on click.
        category.action?.let { action ->
            navigationHandler.goToAction(action.key, action.action, null, null)
        }
    }

}

@Composable
internal fun rememberCategoryClick(navigationHandler: NavigationHandler): (UiCategory) -> Unit =
    remember(navigationHandler) { CategoryActionHandler(navigationHandler) }
