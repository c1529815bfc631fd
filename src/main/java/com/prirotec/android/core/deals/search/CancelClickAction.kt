/*
 * Cancel click handler that hides the soft keyboard, if there is one, and then navigates back. The
 * composable keeps one instance across recompositions until the keyboard controller or navigation
 * handler changes.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.prirotec.android.core.menu.NavigationHandler

internal class CancelClickAction(
    private val keyboard: SoftwareKeyboardController?,
    private val navigationHandler: NavigationHandler
) : () -> Unit {

    override fun invoke() {
        // A null controller skips hiding, and navigation still happens.
        keyboard?.hide()
        navigationHandler.goBack()
    }

}

@Composable
internal fun rememberCancelClick(navigationHandler: NavigationHandler): () -> Unit {
    val keyboard = LocalSoftwareKeyboardController.current
    return remember(keyboard, navigationHandler) { CancelClickAction(keyboard, navigationHandler) }
}
