/*
 * Sends the FullScreenZoom event to the navigation handler each time it is invoked.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private class ZoomAction(
    private val navigation: (DetailsEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        navigation(DetailsEvent.FullScreenZoom)
    }
}
