/*
 * Shows a settings screen where the user switches partner-data tracking on or off. The first
 * screen overload reads the tracking state from a ScreenTrackingSdk flow and passes it, with a
 * callback that calls turnOnOrOff, to a stateless overload. That overload places the content
 * inside a ScrollAppBarFragment with a back action. The content keeps no state of its own: the
 * switch shows whatever isOn it receives, and a tap only reports the new value upward, so the
 * switch moves only when the caller passes a new isOn.
 */
package com.prirotec.android.ui.datatracking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.ui.common.JaneSwitch
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import org.koin.androidx.compose.get

/**
 * Stateless body that lays out, from top to bottom, intro text, a toggle row between two dividers,
 * and a description.
 */
@Composable
fun DataTrackingPreferencesContent(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    isOn: Boolean = false,
    onSwitchClick: ((Boolean) -> Unit)? = null,
) {
    // Scrolling and navigation-bar padding sit on the full-size Box, so the whole area scrolls.
    // TopCenter alignment centres the Column, which is capped at the tablet maximum width, on wide
    // screens.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = Dimens.tabletMaxWidth)
                .padding(top = Dimens.spacing2, bottom = Dimens.mainScrollPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.app_tracking_preferences_intro),
                color = JaneColors.textSecondary,
                style = JaneTypo.body1,
                lineHeight = Dimens.textLineHeight,
                modifier = Modifier.padding(16.dp),
            )
            Divider(
                modifier = Modifier.padding(start = 16.dp, top = Dimens.spacing2),
                color = JaneColors.gray3,
            )
            // The whole row is toggleable, so a tap anywhere on it passes the inverse of isOn to
            // onSwitchClick. Keying remember on onSwitchClick keeps the same lambda across
            // recompositions until the callback itself changes. With a null callback a tap does
            // nothing and the switch keeps its value.
            Row(
                modifier = Modifier
                    .toggleable(
                        value = isOn,
                        onValueChange = remember(onSwitchClick) {
                            { onSwitchClick?.invoke(it) }
                        },
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.use_data_from_partners),
                    modifier = Modifier
                        .padding(vertical = Dimens.spacing6)
                        .weight(1f),
                    style = JaneTypo.body1_Medium,
                )
                JaneSwitch(
                    isOn,
                    null,
                    modifier = Modifier.padding(start = Dimens.spacing2),
                )
            }
            Divider(
                modifier = Modifier.padding(start = 16.dp),
                color = JaneColors.gray3,
            )
            Text(
                text = stringResource(R.string.app_tracking_preferences_description),
                color = JaneColors.textTertiary,
                style = JaneTypo.body2,
                lineHeight = Dimens.textLineHeight,
                modifier = Modifier
                    .padding(top = Dimens.spacing2)
                    .padding(16.dp),
            )
        }
    }
}

/**
 * Stateful entry point that gets the SDK and navigation handler from Koin by default and adapts
 * them to the stateless overload below.
 */
@Composable
fun DataTrackingPreferencesScreen(
    modifier: Modifier = Modifier,
    trackingSdk: ScreenTrackingSdk = get(),
    navigationHandler: NavigationHandler = get(),
) {
    // trackingOnFlow is collected only while the lifecycle is at least STARTED. When collection
    // resumes, the screen picks up the flow's current value.
    val isOn by trackingSdk.trackingOnFlow.collectAsStateWithLifecycle()
    // Keyed on trackingSdk, so the same callback instance reaches the content and does not reset
    // its remember(onSwitchClick) on every recomposition. The lambda's isOn is the tapped new
    // value, not the collected state it shadows.
    val switchClick = remember(trackingSdk) { { isOn: Boolean -> trackingSdk.turnOnOrOff(isOn) } }

    // Resolves to the overload below because it takes backClick and isOn instead of the SDK.
    DataTrackingPreferencesScreen(
        modifier = modifier,
        backClick = navigationHandler.backClick,
        isOn = isOn,
        onSwitchClick = switchClick,
    )
}

/**
 * Stateless overload that is usable without the SDK. With the defaults it shows the switch off and
 * ignores taps.
 */
@Composable
fun DataTrackingPreferencesScreen(
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    isOn: Boolean = false,
    onSwitchClick: ((Boolean) -> Unit)? = null,
) {
    // The padding that ScrollAppBarFragment hands to content is applied to the content's modifier,
    // so the content is laid out inside that space.
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.settings_data_tracking),
        backClick = backClick,
        content = {
            DataTrackingPreferencesContent(
                modifier = Modifier.padding(it),
                isOn = isOn,
                onSwitchClick = onSwitchClick,
            )
        },
    )
}
