/*
 * Supplies one shared handler that receives any DetailsEvent and does nothing.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object DealDetailsBuyNowButtonEventIgnored : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) = Unit
}
