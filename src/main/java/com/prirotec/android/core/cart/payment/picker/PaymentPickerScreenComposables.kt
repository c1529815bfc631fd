/*
 * Holds localized text slots as composable lambdas whose receiver scopes limit where they can run.
 * The two dialog slots need a ColumnScope, the button labels need a RowScope, and the
 * navigation-bar padding needs a LazyItemScope.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneDialogDesc
import com.prirotec.android.core.ui.common.JaneDialogTitle
import com.prirotec.android.core.ui.common.NavigationBarPadding
import androidx.compose.ui.res.stringResource

/**
 * The ColumnScope receiver lets this run only inside a column-style layout.
 */
val removeDialogTitle: @Composable ColumnScope.() -> Unit =
    @Composable {
        JaneDialogTitle(text = stringResource(R.string.remove_payment_method))
    }

val removeDialogDesc: @Composable ColumnScope.() -> Unit =
    @Composable {
        JaneDialogDesc(text = stringResource(R.string.remove_payment_method_content))
    }

/**
 * The RowScope receiver matches content placed in a row.
 */
val cancelButtonText: @Composable RowScope.() -> Unit =
    @Composable {
        Text(text = stringResource(R.string.cancel))
    }

val yesButtonText: @Composable RowScope.() -> Unit =
    @Composable {
        Text(text = stringResource(R.string.yes))
    }

/**
 * The LazyItemScope receiver means this can only be emitted as an item of a lazy list.
 */
val navigationBarSpacer: @Composable LazyItemScope.() -> Unit =
    @Composable {
        NavigationBarPadding()
    }
