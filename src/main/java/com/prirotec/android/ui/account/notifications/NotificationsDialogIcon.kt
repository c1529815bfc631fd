/*
 * Draws the header icon of the notifications-disabled dialog: the warning drawable, tinted with
 * the theme's warning colour, placed through the shared dialog icon view inside a Column.
 */
package com.prirotec.android.ui.account.notifications

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneDialogIcon
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun ColumnScope.NotificationsDialogIcon() {
    JaneDialogIcon(
        tint = JaneColors.warning,
        painter = painterResource(R.drawable.ic_warning)
    )
}
