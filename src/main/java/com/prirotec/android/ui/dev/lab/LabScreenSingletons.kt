/*
 * Defines a lazy-list item that shows the labs note string centred across the full width.
 */
package com.prirotec.android.ui.dev.lab

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.R

/**
 * As a LazyItemScope extension lambda it can be passed directly as item content; 4.dp * 4 pads 16
 * dp on every side.
 */
val labsNoteItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.settings_dev_mode_labs_note),
        modifier = Modifier.fillMaxWidth().padding(4.dp * 4),
        textAlign = TextAlign.Center
    )
}
