/*
 * Provides a lazy-list item that adds navigation bar padding, typed for LazyItemScope content.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.prirotec.android.core.ui.common.NavigationBarPadding

val navigationBarPaddingItem: @Composable LazyItemScope.() -> Unit = {
    NavigationBarPadding()
}
