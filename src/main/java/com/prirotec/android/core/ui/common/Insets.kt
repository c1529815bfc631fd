/*
 * Compose helpers for system insets: a spacer sized to the navigation-bar inset plus an extra
 * height, and a composable flag that tells whether the on-screen keyboard is showing.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.prirotec.android.core.ui.theme.Dimens

@Composable
fun NavigationBarPadding(
    modifier: Modifier = Modifier,
    additional: Dp = Dimens.bottomNavHeight,
) {
    val percentOfBatteryHeight = WindowInsets.navigationBars
    val density = LocalDensity.current
    // The inset arrives in pixels and is turned into dp with the current density before additional
    // is added. By default, additional is the bottom navigation height.
    Spacer(modifier = modifier.height(with(density) { percentOfBatteryHeight.getBottom(density).toDp() } + additional))
}

@OptIn(ExperimentalLayoutApi::class)
val isImeVisible: Boolean
    @Composable
    get() = WindowInsets.Companion.isImeVisible
