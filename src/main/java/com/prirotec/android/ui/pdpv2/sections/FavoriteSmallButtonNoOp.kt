/*
 * Defines a single shared callback that takes no arguments and does nothing.
 */
package com.prirotec.android.ui.pdpv2.sections

private object FavoriteSmallButtonNoOp : () -> Unit {
    override fun invoke() = Unit
}
