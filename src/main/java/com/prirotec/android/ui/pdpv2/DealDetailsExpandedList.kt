/*
 * Provides a lazy-grid item slot that only renders NavigationBarPadding with a default Modifier.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirotec.android.core.ui.common.NavigationBarPadding

val navigationBarSpacer: @Composable LazyGridItemScope.() -> Unit = {
    NavigationBarPadding(Modifier)
}
