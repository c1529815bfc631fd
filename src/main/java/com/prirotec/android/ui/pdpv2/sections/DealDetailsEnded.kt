/*
 * Draws a bordered card saying an item has ended, with a restock-reminder switch row and an
 * optional options button. The state-based overload turns a DetailsReminderState into plain flags
 * and wraps its callbacks so they send DetailsEvent values through navigation. The flag-based
 * overload draws the card. The switch row's look and behaviour depend on isLoading and isRemindOn.
 * The options button appears only while the reminder is on.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneSwitch
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.common.outlineSecondaryButtonColors
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState

/**
 * Toggling sends ReminderToggle with the row's new value. Tapping options always sends
 * ReminderOptions(true). The default navigation ignores both events.
 */
@Composable
fun DealDetailsEnded(
    reminderState: DetailsReminderState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) = DealDetailsEnded(
    isRemindOn = reminderState.isReminderOn,
    modifier = modifier,
    isLoading = reminderState.toggleLoading,
    hasOptions = reminderState.hasOptions,
    onToggle = { navigation(DetailsEvent.ReminderToggle(it)) },
    onOptionsClick = { navigation(DetailsEvent.ReminderOptions(true)) },
)

/**
 * Both callbacks are nullable. When one is null, taps still run the row's toggle or the button's
 * click, but nothing happens. Background and border colours come from resources when
 * JaneColors.isLight() is true, and from fixed colours otherwise.
 */
@Composable
fun DealDetailsEnded(
    isRemindOn: Boolean,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    hasOptions: Boolean = true,
    shape: Shape = MaterialTheme.shapes.medium,
    onToggle: ((Boolean) -> Unit)? = null,
    onOptionsClick: (() -> Unit)? = null,
) = Column(
    modifier = modifier
        .semantics(mergeDescendants = true) {}
        .fillMaxWidth()
        .background(
            color = if (JaneColors.isLight()) colorResource(R.color.secondary_yellow_light) else Color(0xFF282722),
            shape = shape,
        )
        .border(
            1.dp,
            color = if (JaneColors.isLight()) JaneColors.warning else Color(0xFF957013),
            shape,
        )
        .padding(start = Dimens.spacing6, top = Dimens.spacing6, end = Dimens.spacing6, bottom = Dimens.spacing2),
    horizontalAlignment = Alignment.Start,
    verticalArrangement = Arrangement.Top,
) {
    Text(
        text = stringResource(R.string.item_has_ended),
        color = if (JaneColors.isLight()) Color(0xFFB85900) else colorResource(R.color.secondary_yellow),
        style = JaneTypo.headline5_Miller,
    )

    Text(
        text = stringResource(R.string.item_has_ended_desc),
        modifier = Modifier.padding(top = Dimens.spacing3),
        color = JaneColors.textSecondary,
        style = JaneTypo.body1,
        lineHeight = Dimens.textLineHeight,
    )

    Divider(
        modifier = Modifier.padding(top = Dimens.spacing5),
        color = JaneColors.gray4,
    )

    // While isLoading, the row gets merged semantics instead of toggleable, so taps are ignored
    // until loading ends. Otherwise a tap anywhere on the row calls onToggle with the negated
    // value. For example, with isRemindOn false a tap calls onToggle(true). The card shows no
    // change until the caller passes in a new isRemindOn.
    Row(
        modifier = Modifier
            .padding(top = 4.dp)
            .then(
                if (isLoading) Modifier.semantics(mergeDescendants = true) {}
                else Modifier.toggleable(
                    value = isRemindOn,
                    onValueChange = { onToggle?.invoke(it) },
                ),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.restock_reminders),
            modifier = Modifier
                .weight(1F)
                .padding(vertical = 16.dp),
            color = JaneColors.textPrimary,
            style = JaneTypo.body1,
        )
        if (isLoading) {
            // The string is resolved here because stringResource must be called during
            // composition, and the semantics lambda is not a composable context.
            val desc = stringResource(R.string.loading)
            LoadingIcon(
                modifier = Modifier
                    .semantics {
                        contentDescription = desc
                    }
                    .size(24.dp),
            )
        } else {
            // With no change handler the switch only mirrors isRemindOn, and clicks are handled by
            // the row's toggleable modifier.
            JaneSwitch(checked = isRemindOn, onCheckedChange = null)
        }
    }

    // Both flags are needed. When the reminder is off, the button is hidden even if hasOptions is
    // true.
    if (isRemindOn && hasOptions) {
        OutlineSecondaryButton(
            onClick = { onOptionsClick?.invoke() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            colors = outlineSecondaryButtonColors(JaneColors.surface),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painter = painterResource(R.drawable.ic_download_green), "")
                Text(
                    text = stringResource(R.string.options),
                    modifier = Modifier.padding(start = 2.dp),
                )
            }
        }
    }
}
