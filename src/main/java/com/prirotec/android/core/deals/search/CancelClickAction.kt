package com.prirotec.android.core.deals.search

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.prirotec.android.core.menu.NavigationHandler

internal class CancelClickAction(
    private val keyboard: SoftwareKeyboardController?,
    private val navigationHandler: NavigationHandler
) : () -> Unit {

    override fun invoke() {
        // Hide the keyboard before leaving so it does not stay open.
        keyboard?.hide()
        navigationHandler.goBack()
    }

}
