/*
 * Supplies one shared DetailsEvent handler whose invocation has no effect on anything.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object DealDetailsAddToCartButtonEventIgnored : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) = Unit
}
