/*
 * Shows the developer "labs" list in Compose and sends row taps back to the view model. The first
 * LabScreen gets LabViewModel and NavigationHandler from Koin, reads the current list from
 * labsState and passes it, with the two callbacks, to the second overload. That overload places
 * LabList inside ScrollAppBarFragment and applies the padding the bar supplies. LabList shows a
 * top spacer, one row per item, then navigation bar padding. Each row marks the selected lab with
 * a checkmark.
 */
package com.prirotec.android.ui.dev.lab

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import org.koin.androidx.compose.get

@Composable
fun LabScreen(
    modifier: Modifier = Modifier,
    viewModel: LabViewModel = get(),
    navigationHandler: NavigationHandler = get(),
) {
    val state = viewModel.labsState
    LabScreen(
        labItems = state.value,
        modifier = modifier,
        backClick = navigationHandler.backClick,
        onItemClick = viewModel::onLabClick
    )
}

/**
 * When onItemClick is null, rows still show click feedback but do nothing. backClick is passed to
 * ScrollAppBarFragment unchanged.
 */
@Composable
fun LabScreen(
    labItems: List<LabItem>,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onItemClick: ((LabItem) -> Unit)? = null,
) {
    val headerText = stringResource(R.string.settings_dev_mode_labs)
    ScrollAppBarFragment(
        modifier = modifier,
        title = headerText,
        backClick = backClick,
        content = { padding ->
            LabList(
                labItems = labItems,
                modifier = Modifier.padding(padding),
                onItemClick = onItemClick
            )
        }
    )
}

@Composable
fun LabList(
    labItems: List<LabItem>,
    modifier: Modifier = Modifier,
    onItemClick: ((LabItem) -> Unit)? = null,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item {
            Spacer(Modifier.height(Dimens.spacing8))
        }

        // The key is the lab string, so every lab name in the list must be unique, because
        // LazyColumn throws on duplicate keys. contentType also uses the name, so a row's
        // composition is only reused for the same lab.
        items(
            count = labItems.size,
            key = { labItems[it].lab },
            contentType = { labItems[it].lab }
        ) {
            LabItem(
                item = labItems[it],
                onClick = onItemClick,
            )
        }
        // This comes after the items so the navigation bar inset appears once, at the end of the
        // list.
        addNavigationBarPadding()
    }
}

@Composable
fun LabItem(
    item: LabItem,
    modifier: Modifier = Modifier,
    onClick: ((LabItem) -> Unit)? = null,
) {
    Box(
        modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The row is capped at tabletMaxWidth and centred by the full-width Box. Because clickable
        // comes before padding, the padded margin is also tappable.
        Row(
            Modifier
                .width(Dimens.tabletMaxWidth)
                .clickable { onClick?.invoke(item) }
                .padding(horizontal = Dimens.spacing8, vertical = Dimens.spacing6)
            ,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all the space left over, which pushes the checkmark to the
            // row's end.
            Text(
                text = item.lab,
                style = JaneTypo.headline6_Medium,
                modifier = Modifier.weight(1f)
            )
            if (item.isSelected) {
                // contentDescription is null, so screen readers skip the checkmark and selection
                // is only shown visually.
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp),
                    tint = JaneColors.colorControlNormal
                )
            }
        }
    }
}
