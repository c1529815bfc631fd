/*
 * Shows an explanation of sponsored products as a headline and centered description above a
 * full-width button, with an icon button pinned to the top-right corner. Both buttons call the
 * same dismissClick callback, so the caller decides how the dialog closes; the composable keeps no
 * state of its own.
 */
package com.prirotec.android.core.deals.sponsored

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * The caller's modifier goes only to the outer Box, so the inner content gets the caller's size
 * limits only through it. With the default empty callback, both buttons do nothing.
 */
@Composable
fun SponsoredDialogContent(
    modifier: Modifier = Modifier,
    dismissClick: () -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.spacing6, vertical = Dimens.spacing10)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(id = R.string.sponsored_products),
                style = JaneTypo.headline4_Miller,
                color = JaneColors.textPrimary
            )
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.sponsored_products_desc),
                style = JaneTypo.body1,
                textAlign = TextAlign.Center,
                color = JaneColors.textSecondary,
                lineHeight = 24.sp
            )
            BaseButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacing6),
                onClick = dismissClick
            ) {}
        }
        // This is declared after the Column, so it draws on top of it; align(TopEnd) overrides the
        // Box's TopStart alignment for this child only.
        IconButton(
            modifier = Modifier
                .padding(4.dp)
                .align(Alignment.TopEnd),
            onClick = dismissClick,
        ) {
        }
    }
}
