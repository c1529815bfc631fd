package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource

/**
 * Held as a top-level value, so every screen that uses this title shares one lambda instance.
 */
val detailsTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.details))
}

val reviewsTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.reviews))
}

val similarTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.similar))
}

/**
 * Tinted with colorControlNormal so the back arrow matches the other app bar controls.
 */
val backIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_back_arrow),
        contentDescription = stringResource(R.string.back),
        tint = JaneColors.colorControlNormal,
    )
}

/**
 * Fixed at 23dp, unlike the back icon, which keeps the default icon size.
 */
val shareIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_ellipses_share),
        contentDescription = stringResource(R.string.share),
        Modifier.size(23.dp),
        tint = JaneColors.colorControlNormal,
    )
}
