/*
 * Turns a tapped UiCategory into navigation: CategoryActionHandler passes the category's action
 * key and action to NavigationHandler.goToAction with two null arguments, and
 * rememberCategoryClick keeps one handler for each navigationHandler across recompositions.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prirotec.android.core.menu.NavigationHandler

/**
 * Binds one category to a callback, so the pair can be passed as a no-argument click lambda.
 */
private class CategoryClickAction(
    private val onCategoryClick: (UiCategory) -> Unit,
    private val item: UiCategory
) : () -> Unit {
    override fun invoke() = onCategoryClick(item)
}

internal class CategoryActionHandler(
    private val navigationHandler: NavigationHandler
) : (UiCategory) -> Unit {

    override fun invoke(category: UiCategory) {
        // A category whose action is null is ignored, and no navigation happens.
        category.action?.let { action ->
            navigationHandler.goToAction(action.key, action.action, null, null)
        }
    }

}

@Composable
internal fun rememberCategoryClick(navigationHandler: NavigationHandler): (UiCategory) -> Unit =
    remember(navigationHandler) { CategoryActionHandler(navigationHandler) }
