/*
 * Renders the action area at the bottom of an address form as a vertical column holding an
 * optional red warning row and a row of one or two buttons. Everything is driven by the parameters
 * and no state is kept here. Both buttons report through the same onDone callback: the main button
 * passes false and the extra button passes true, so the caller can tell the two choices apart.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource

/**
 * Because onDone is called with a safe call, leaving it null makes every tap do nothing.
 */
@Composable
fun AddAddressBtn(
    useAnywayUi: Boolean,
    isLoading: Boolean,
    isEdit: Boolean,
    modifier: Modifier = Modifier,
    onDone: ((Boolean) -> Unit)? = null,
) {
    // The same spacing is used both to indent the warning text from its icon and as the gap
    // between the two buttons.
    val spacing2 = Dimens.spacing2
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The warning row appears only when useAnywayUi is true. Otherwise the column holds just
        // the button row, so its 16.dp spacing adds no gap.
        if (useAnywayUi) {
            Row(
                modifier = Modifier.padding(horizontal = Dimens.spacing6),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_warning),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = JaneColors.redText,
                )
                Text(
                    text = stringResource(R.string.activity_address_unable_to_validate),
                    modifier =
                        Modifier.padding(start = spacing2),
                    color = JaneColors.redText,
                    lineHeight = 18.sp,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing2),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f makes this button fill the whole row when it is alone. When the second
            // button is present, the two split the width equally, minus spacing2.
            BaseButton(
                onClick = { onDone?.invoke(false) },
                modifier =
                    Modifier
                        .weight(1f),
            ) {
                // While loading, a 24.dp spinner replaces the label. Otherwise the label is
                // edit_address if isEdit is true and add_address if not.
                if (isLoading) {
                    LoadingIcon(tintColor = JaneColors.onPrimary, modifier = Modifier.size(24.dp))
                } else {
                    Text(
                        text =
                            stringResource(if (isEdit) R.string.edit_address else R.string.add_address),
                    )
                }
            }
            if (useAnywayUi) {
                // The test tag lets UI tests find this button. Its error-colored background is why
                // its spinner is tinted onError rather than onPrimary.
                BaseButton(
                    onClick = { onDone?.invoke(true) },
                    modifier =
                        Modifier
                            .testTag("testTagAddressUseBtn")
                            .weight(1f),
                    colors = mainButtonColors(background = JaneColors.error),
                ) {
                    if (isLoading) {
                        LoadingIcon(tintColor = JaneColors.onError, modifier = Modifier.size(24.dp))
                    } else {
                        Text(
                            text = stringResource(R.string.activity_address_use_anyway),
                        )
                    }
                }
            }
        }
    }
}
