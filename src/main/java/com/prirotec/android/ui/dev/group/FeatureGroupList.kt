/*
 * Builds a developer screen that lists every CommerceFlagGroup entry as a tappable row under a
 * scrolling app bar. The handler-based GroupScreen gets a NavigationHandler from Koin and routes
 * back and row taps to it. The callback-based GroupScreen hosts GroupList inside
 * ScrollAppBarFragment and passes the fragment's content padding down. GroupList sorts the entries
 * and renders each one through GroupCell, which hands its group to the click callback.
 */
package com.prirotec.android.ui.dev.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.CommerceFlagGroup
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import org.koin.androidx.compose.get

@Composable
fun GroupCell(
    group: CommerceFlagGroup,
    modifier: Modifier = Modifier,
    click: (CommerceFlagGroup) -> Unit = {},
) {
    Text(
        text = group.displayName,
        modifier = modifier
            .width(Dimens.tabletMaxWidth)
            .clickable { click(group) }
            .padding(
                start = Dimens.spacing8,
                top = Dimens.spacing6,
                end = Dimens.spacing8,
                bottom = Dimens.spacing6,
            ),
        style = JaneTypo.headline6_Medium,
        color = JaneColors.onSurface,
    )
}

@Composable
fun GroupList(
    modifier: Modifier = Modifier,
    click: (CommerceFlagGroup) -> Unit = {},
) {
    // Rows are ordered by display name rather than enum declaration order, and entries with equal
    // names keep declaration order because sortedBy is stable.
    val groups = CommerceFlagGroup.values().sortedBy { it.displayName }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = 4.dp * 4,
            bottom = 4.dp * 4,
        ),
        reverseLayout = false,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        items(groups.size) {
            GroupCell(groups[it], click = click)
        }
        addNavigationBarPadding()
    }
}

@Composable
fun GroupScreen(modifier: Modifier = Modifier, handler: NavigationHandler = get()) {
    // A tapped group is forwarded to goToFeatureGroup, and the handler's backClick drives the app
    // bar's back action.
    GroupScreen(modifier, handler.backClick) { handler.goToFeatureGroup(it) }
}

@Composable
fun GroupScreen(
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    itemClick: (CommerceFlagGroup) -> Unit = {},
) {
    ScrollAppBarFragment(
        modifier,
        stringResource(R.string.settings_dev_mode_feature_groups),
        backClick = backClick,
    ) {
        // A fresh Modifier is used here, so the caller's modifier applies only to the fragment.
        // The list gets just the padding supplied by the fragment's content lambda.
        GroupList(modifier = Modifier.padding(it), click = itemClick)
    }
}
