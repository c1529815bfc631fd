/*
 * Event handler object that does nothing with any DetailsEvent it is given.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

private object DealDetailsFullImagesIgnore : (DetailsEvent) -> Unit {
    override fun invoke(it: DetailsEvent) {}
}
