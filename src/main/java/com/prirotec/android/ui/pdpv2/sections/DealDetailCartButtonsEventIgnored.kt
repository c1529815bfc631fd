/*
 * Defines a single shared handler that takes any DetailsEvent and ignores it.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object DealDetailCartButtonsEventIgnored : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) = Unit
}
