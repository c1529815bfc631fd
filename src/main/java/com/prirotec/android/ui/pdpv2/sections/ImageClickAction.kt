/*
 * Click callback that reports its fixed position, or does nothing when imageClicked is null.
 */
package com.prirotec.android.ui.pdpv2.sections

class ImageClickAction(
    private val position: Int,
    private val imageClicked: ((Int) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        imageClicked?.invoke(position)
    }
}
