/*
 * Supplies one shared no-argument callback whose invocation does nothing at all.
 */
package com.prirotec.android.ui.pdpv2.sections

private object FavoriteLargeButtonNoOp : () -> Unit {
    override fun invoke() = Unit
}
