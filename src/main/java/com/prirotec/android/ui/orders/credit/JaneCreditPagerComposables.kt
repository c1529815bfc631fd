/*
 * Supplies small composable parts for the credit pager: a gray divider and the available and
 * history titles, read from string resources.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

object JaneCreditPagerComposables {

    val dividerLine: @Composable () -> Unit = {
        Divider(color = JaneColors.gray4)
    }

    val availableLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.jane_credit_available))
    }

    val historyLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.jane_credit_history))
    }
}
