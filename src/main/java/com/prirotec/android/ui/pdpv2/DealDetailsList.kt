package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirotec.android.core.ui.common.NavigationBarPadding
import com.prirotec.android.ui.pdpv2.sections.BottomButtonBarHeight

// Leaves room below the last grid item for the bottom button bar
val bottomBarSpacer: @Composable LazyGridItemScope.() -> Unit = {
    NavigationBarPadding(Modifier, BottomButtonBarHeight)
}
