package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Provides a new instance of the expand list state, initially empty.
 */
internal object ReviewsExpandListProvider : () -> MutableState<List<Long>> {
    /**
     * Each call makes a separate state, so callers never share one expansion list.
     */
    override fun invoke() = mutableStateOf(emptyList<Long>())
}
