/*
 * Callback for DetailsEvent that ignores every event it receives.
 */
package com.prirotec.android.ui.pdpv2

internal object CommonAppBarEventHandler : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) {}
}
