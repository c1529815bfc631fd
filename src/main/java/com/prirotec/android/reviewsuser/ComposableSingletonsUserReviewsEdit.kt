/*
 * Holds two fixed composable lambdas for the review edit UI: a tinted chevron-down icon and the
 * leave-a-comment label.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * With contentDescription null, accessibility services treat this icon as decorative and skip it.
 */
internal val editChevronIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_chevron_down_regular),
        contentDescription = null,
        tint = JaneColors.colorControlSecondary
    )
}
internal val leaveACommentText: @Composable () -> Unit = {
    Text(stringResource(R.string.product_leave_a_comment))
}
