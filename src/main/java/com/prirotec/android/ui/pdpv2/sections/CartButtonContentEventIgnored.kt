/*
 * Defines a single shared handler that receives any DetailsEvent and discards it.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object CartButtonContentEventIgnored : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) = Unit
}
