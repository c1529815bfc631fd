/*
 * Sets the held shown state to false on each call, as a reusable close callback.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.MutableState

private class InnerCloseListener(private val isShownState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShownState.value = false
    }
}
