/*
 * Shows a full-width row with a centered 32dp loading icon while isLoading is true, and an empty
 * Box otherwise.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.common.LoadingIcon

@Composable
fun DealExtraLoading(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    // Returns early without applying the caller's modifier, so the placeholder takes no width.
    if (!isLoading) {
        // empty placeholder while nothing is loading
        Box(Modifier)
        return
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        LoadingIcon(
            modifier = Modifier
                .padding((4f * 4f).dp)
                .size(32.dp),
        )
    }
}
