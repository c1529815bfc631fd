/*
 * Supplies one prebuilt composable lambda that draws the filter-list icon.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * No modifier is passed, so Icon keeps its default size; tint is named because the modifier
 * argument is skipped.
 */
val `filterIcon`: @Composable () -> Unit = {
  Icon(
    painterResource(R.drawable.ic_filter_list),
    stringResource(R.string.filter),
    tint = JaneColors.colorControlNormal
  )
}
