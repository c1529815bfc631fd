/*
 * Builds the Compose rewards caption: one of two localized prefixes, chosen by achieving, followed
 * by a space and next.
 */
package com.prirotec.android.ui.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

data class RewardsBecoming(val achieving: Boolean, val next: String?) {
    @Composable
    fun getText() = (if (achieving) stringResource(R.string.achieving) else stringResource(R.string.becoming_an)) + " $next"
}
