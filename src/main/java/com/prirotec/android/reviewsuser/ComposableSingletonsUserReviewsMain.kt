/*
 * Holds fixed composable lambdas for a 24 dp loading indicator and a 20 dp trash icon. Both are
 * built once at top level, so every use shares one instance.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.JaneColors

internal val loadingIcon: @Composable () -> Unit = {
    LoadingIcon(modifier = Modifier.size(24.dp))
}
/**
 * Unlike the edit chevron, this icon reuses the delete menu label as its contentDescription, so
 * screen readers announce it.
 */
internal val deleteIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_trash),
        contentDescription = stringResource(R.string.menu_delete),
        modifier = Modifier.size(20.dp),
        tint = JaneColors.colorControlNormal
    )
}
