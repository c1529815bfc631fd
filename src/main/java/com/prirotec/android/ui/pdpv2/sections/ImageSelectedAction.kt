/*
 * Turns a selected image index into an ImageSelected event, always passing the constant 3 along
 * with it.
 */
package com.prirotec.android.ui.pdpv2.sections

import com.prirotec.android.ui.pdpv2.DetailsEvent

internal class ImageSelectedAction(
    private val navigation: (DetailsEvent) -> Unit
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        navigation(DetailsEvent.ImageSelected(it, 3))
    }
}
