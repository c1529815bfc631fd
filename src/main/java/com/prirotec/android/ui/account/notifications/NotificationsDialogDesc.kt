/*
 * Shows the body text of the notifications-disabled dialog by joining two string resources with a
 * single space into one paragraph for the shared dialog description view.
 */
package com.prirotec.android.ui.account.notifications

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneDialogDesc

@Composable
fun ColumnScope.NotificationsDialogDesc() {
    JaneDialogDesc(
        text = "${stringResource(R.string.notifications_are_disabled_desc)} ${stringResource(R.string.notifications_are_disabled_desc2)}"
    )
}
