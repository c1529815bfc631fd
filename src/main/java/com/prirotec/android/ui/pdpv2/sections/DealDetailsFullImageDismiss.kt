/*
 * Dismiss callback that calls the optional onDismiss, then always returns true.
 */
package com.prirotec.android.ui.pdpv2.sections

internal class DealDetailsFullImageDismiss(
    private val onDismiss: (() -> Unit)?
) : () -> Boolean {
    override fun invoke() = true.also { onDismiss?.invoke() }
}
