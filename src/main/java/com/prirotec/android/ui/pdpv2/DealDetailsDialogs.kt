package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource

/**
 * Fixed at 20dp and tinted with colorControlSecondary, so it is smaller and more muted than the
 * app bar icons.
 */
val closeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = stringResource(R.string.close),
        modifier = Modifier.size(20.dp),
        tint = JaneColors.colorControlSecondary
    )
}
