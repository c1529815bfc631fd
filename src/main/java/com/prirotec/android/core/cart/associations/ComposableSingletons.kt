package com.prirotec.android.core.cart.associations

import androidx.compose.runtime.Composable

// Shared composable content showing the associations loading placeholder.
internal val lambda1: @Composable () -> Unit = { AssociationsLoading() }
