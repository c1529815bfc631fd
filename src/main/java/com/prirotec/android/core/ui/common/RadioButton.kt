package com.prirotec.android.core.ui.common

import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.core.ui.theme.JaneColors

/** The app's radio button: material's, in the app's text colours. A null onClick leaves the click to the row around it. */
@Composable
fun BaseRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) = RadioButton(
    selected = selected,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    colors = RadioButtonDefaults.colors(
        selectedColor = JaneColors.textPrimary,
        unselectedColor = JaneColors.textSecondary,
    ),
)
