/*
 * Singleton function object that discards each DetailsEvent passed to it.
 */
package com.prirotec.android.ui.pdpv2

internal object PhoneAppBarOtherEventHandler : (DetailsEvent) -> Unit {
    override fun invoke(event: DetailsEvent) {}
}
