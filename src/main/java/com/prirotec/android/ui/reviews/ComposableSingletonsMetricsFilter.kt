/*
 * Prebuilt composable lambdas for the review filter UI: a 24dp close icon tinted with the theme's
 * control color, a divider for the three-star filter, and a Surface that takes that divider lambda
 * as its content.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.api.services.enums.ReviewFilterType

/**
 * Arguments are positional: painter, content description for accessibility, modifier, then tint.
 */
val `clearFilterIcon`: @Composable () -> Unit = {
  Icon(
    painterResource(R.drawable.ic_close),
    stringResource(R.string.clear_filter),
    Modifier.size(24.dp),
    JaneColors.colorControlNormal
  )
}

/**
 * The Surface below reuses this same lambda instance rather than building a new one.
 */
val `filterByThreeStar`: @Composable () -> Unit = {
  FilterByDivider(ReviewFilterType.THREE_STAR)
}

// Not referenced anywhere; kept as the file declares it
val `surfaceWithFilter`: @Composable () -> Unit = {
  Surface(content = `filterByThreeStar`)
}
