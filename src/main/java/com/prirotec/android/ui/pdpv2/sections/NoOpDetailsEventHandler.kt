/*
 * Singleton event handler that ignores every DetailsEvent it receives.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object NoOpDetailsEventHandler : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) {
    }
}
