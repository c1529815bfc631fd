/*
 * Renders a scrollable developer list of feature flags: the first overload walks the state's flags
 * in a LazyColumn and hands each one to the item overload of the same name. Each item row shows
 * the flag's server name, an optional display name, and a status icon picked from whether its
 * variation is a dev one and whether the flag is on. Tap and long press on that row go to the
 * caller's callbacks, and boolean, non-custom variations get a second row that reports taps
 * through onVariationClick. Every callback is optional, and a null one makes its gesture do
 * nothing.
 */
package com.prirotec.android.ui.dev.feature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
internal fun FeatureAccessList(
    state: FeatureAccessState,
    modifier: Modifier = Modifier,
    onClick: ((FeatureAccessItem) -> Unit)? = null,
    onLongClick: ((FeatureAccessItem) -> Unit)? = null,
    onVariationClick: ((FeatureAccessItem) -> Unit)? = null,
) {
    // Remembered so the scroll position survives recomposition of this list.
    val listState = rememberLazyListState()
    val features = state.flags
    LazyColumn(
        modifier = modifier,
        state = listState,
    ) {
        // Compose requires unique keys, so two flags sharing a serverName would make the list
        // throw; using the same name as contentType means composition is reused only between items
        // of the same name.
        items(
            count = features.size,
            key = { features[it].serverName },
            contentType = { features[it].serverName }
        ) {
            // The named item argument selects the single-item overload below rather than recursing
            // into this one.
            FeatureAccessList(
                item = features[it],
                onClick = onClick,
                onLongClick = onLongClick,
                onVariationClick = onVariationClick,
            )
        }


        // Called after the items block, so the padding entry comes last, below every flag.
        addNavigationBarPadding()
    }
}

@Composable
internal fun FeatureAccessList(
    item: FeatureAccessItem,
    modifier: Modifier = Modifier,
    onClick: ((FeatureAccessItem) -> Unit)? = null,
    onLongClick: ((FeatureAccessItem) -> Unit)? = null,
    onVariationClick: ((FeatureAccessItem) -> Unit)? = null,
) {
    val spacing6 = Dimens.spacing6
    val spacing8 = Dimens.spacing8
    // The box fills the available space and pins the column to the top centre; the column is given
    // exactly tabletMaxWidth rather than the full width.
    Box(modifier = modifier
        .fillMaxSize(),
        contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .pointerInput(item) {
                        detectTapGestures(
                            onLongPress = {
                                onLongClick?.invoke(item)
                            },
                            onTap = {
                                onClick?.invoke(item)
                            }
                        )
                    }
                    .padding(horizontal = spacing8)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The weight lets the text column take all width left over, pushing the status
                // icon to the row's end.
                Column(
                    modifier = Modifier
                        .padding(vertical = spacing6)
                        .weight(1f, fill = true),
                    verticalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item.serverName,
                        color = JaneColors.primary,
                        style = JaneTypo.headline6_Medium
                    )

                    val displayName = item.displayName
                    // A null or empty display name leaves only the server name line.
                    if (!displayName.isNullOrEmpty()) {
                        Text(
                            text = displayName,
                            color = JaneColors.textTertiary,
                            style = JaneTypo.body2_Medium
                        )
                    }
                }

                val variation = item.variation
                // Icon choice: dev variation and on gives ic_dev, dev and off gives ic_ban,
                // non-dev and on gives a checkmark, non-dev and off gives no icon; a null
                // variation counts as non-dev.
                val tintPainter = if (variation?.dev == true) {
                    if (item.isOn()) {
                        painterResource(
                            R.drawable.ic_dev
                        )
                    } else {
                        painterResource(
                            R.drawable.ic_ban
                        )
                    }
                } else {
                    if (item.isOn()) {
                        painterResource(
                            R.drawable.ic_checkmark
                        )
                    } else {
                        null
                    }
                }

                tintPainter?.let {
                    // Tint follows the same split: dev flags show success when on and error when
                    // off, all others use primary.
                    val tint = if (variation?.dev == true) {
                        if (item.isOn()) JaneColors.success else JaneColors.error
                    } else {
                        JaneColors.primary
                    }
                    Icon(
                        it,
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                        tint = tint
                    )
                }
            }
            val variation = item.variation
            // boolVal == true can only hold for a non-null variation, so the local is smart-cast
            // and variation.toString() below never formats null.
            if (variation?.boolVal == true && !item.custom) {
                // Keyed on both the callback and the item, so clickable gets the same lambda
                // across recompositions until either changes.
                val onVariationItemClick: () -> Unit = remember(onVariationClick, item) {
                    { onVariationClick?.invoke(item) }
                }
                Row(
                    modifier = Modifier
                        .clickable(onClick = onVariationItemClick)
                        .padding(horizontal = spacing8)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The settings_variation string is formatted with the variation's toString
                    // output.
                    Text(
                        text = stringResource(id = R.string.settings_variation, variation.toString()),
                        modifier = Modifier
                            .padding(vertical = spacing6)
                            .weight(1f, fill = true),
                        style = JaneTypo.body1_Medium
                    )
                    Icon(
                        painterResource(R.drawable.ic_pencil_solid),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = JaneColors.colorControlNormal,
                    )
                }
            }

            // Drawn under the variation row when it is shown, so the divider always closes the
            // whole item.
            Divider(
                color = JaneColors.gray4
            )
        }
    }
}
