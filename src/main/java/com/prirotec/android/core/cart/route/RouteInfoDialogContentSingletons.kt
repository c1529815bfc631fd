/*
 * Keeps three ready-made composable lambdas as top-level values: one draws RouteInfoDialogContent,
 * one places that same lambda inside a Material Surface, and one draws the close icon.
 */
package com.prirotec.android.core.cart.route

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * Passes no arguments, so RouteInfoDialogContent runs with its own default parameter values.
 */
public val routeInfoDialogContent: @Composable () -> Unit = {
    RouteInfoDialogContent()
}

public val routeInfoSurface: @Composable () -> Unit = {
    Surface(content = routeInfoDialogContent)
}

public val routeInfoCloseIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_close),
        stringResource(R.string.close),
        Modifier.size(24.dp),
        JaneColors.colorControlNormal
    )
}
