/*
 * On each call, sends a ShowFullScreen event with the value false to the navigation handler.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

internal class ShowFullScreenAction(
    private val navigation: (DetailsEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        navigation(DetailsEvent.ShowFullScreen(false))
    }
}
