package com.prirotec.android.ui.rewards.convert

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

// Label shown inside the convert button
internal val lambda_1: @Composable RowScope.() -> Unit = {
  Text(stringResource(R.string.convert_points_to_jane_credit))
}

// Sample content with a fixed balance and default values for everything else
internal val lambda_2: @Composable () -> Unit = {
  RewardsConvertContent(316)
}

/**
 * Wraps the sample content in a Surface so it is drawn on a themed background with matching
 * content colour.
 */
internal val lambda_3: @Composable () -> Unit = {
  Surface(content = lambda_2)
}
