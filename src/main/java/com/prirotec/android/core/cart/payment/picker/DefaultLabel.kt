/*
 * Renders a small uppercase badge holding the localized default_option string, on a gray rounded
 * background with overline typography.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun DefaultLabel(modifier: Modifier = Modifier) {
    // Kotlin's uppercase() is locale-invariant, so the uppercased resource text ignores
    // locale-specific casing rules.
    val text = stringResource(R.string.default_option).uppercase()
    // Background is applied before padding, so the gray shape covers the text plus 4dp vertical
    // and spacing2 horizontal insets.
    Text(
        modifier = modifier
            .background(
                color = JaneColors.gray3,
                shape = RoundedCornerShape(4.dp),
            )
            .padding(
                vertical = 4.dp,
                horizontal = Dimens.spacing2,
            ),
        text = text,
        color = JaneColors.textPrimary,
        style = MaterialTheme.typography.overline,
    )
}
