/*
 * Supplies a click handler that asks the injected navigation handler to go back. It is remembered
 * per navigation handler, so each recomposition gets the same instance.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.menu.NavigationHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.koinInject

private class BackClick(private val navigationHandler: NavigationHandler) : () -> Unit {
    override fun invoke() {
        navigationHandler.goBack()
    }
}

@Composable
internal fun rememberBackClick(): () -> Unit {
    val navigationHandler: NavigationHandler = koinInject()
    return remember(navigationHandler) { BackClick(navigationHandler) }
}
