/*
 * Supplies one shared handler that accepts any DetailsEvent and does nothing with it.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object CartButtonContentEventDropped : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) = Unit
}
