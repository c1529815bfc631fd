/*
 * Shows the title of the notifications-disabled dialog from a string resource through the shared
 * dialog title view, called from inside a Column.
 */
package com.prirotec.android.ui.account.notifications

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneDialogTitle

@Composable
fun ColumnScope.NotificationsDialogTitle() {
    JaneDialogTitle(
        text = stringResource(R.string.notifications_are_disabled)
    )
}
