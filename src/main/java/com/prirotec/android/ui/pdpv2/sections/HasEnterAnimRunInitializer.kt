/*
 * Wraps a starting Boolean as a function that creates a new mutable Compose state holding it on
 * each call.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private class HasEnterAnimRunInitializer(
    private val initialHasEnterAnimRun: Boolean,
) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(initialHasEnterAnimRun)
    }
}
