/*
 * Builds the profile screen's header inside a collapsing toolbar scaffold. TopBar stacks three
 * layers: an expanded header that scrolls with parallax, a pinned bar that crossfades a logo in
 * once the toolbar is fully collapsed, and a settings gear whose vertical position follows the
 * toolbar's expansion progress. The expanded header picks its content from ProfileScreenState: a
 * time-of-day greeting and member-since line when logged in, or a rewards pitch with a log-in
 * button otherwise. Navigation leaves only through onNavClick, with ProfileNav.Settings or
 * ProfileNav.LogIn.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneButton
import com.prirotec.android.core.ui.common.actionBarSizeDp
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter

import java.time.Instant
import java.time.LocalDateTime

import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.CollapsingToolbarScope

/**
 * Reference bar height that the gear offset formula compares against the real action bar size.
 */
private val GearTopBar = 56.dp
/**
 * Distance the gear sits below the top when the toolbar is fully expanded.
 */
private val GearMargin = 20.dp

@Composable
internal fun CollapsingToolbarScope.TopBar(
    state: ProfileScreenState,
    toolbarState: CollapsingToolbarScaffoldState,
    onNavClick: (ProfileNav) -> Unit = {},
) {
    // derivedStateOf makes readers recompose only when the Boolean flips, not on every progress
    // change during a drag. It is keyed on toolbarState, so a new scaffold state rebuilds it.
    // Progress 0f is treated as fully collapsed.
    val isCollapsed by remember(toolbarState) {
        derivedStateOf { toolbarState.toolbarState.progress == 0f }
    }
    // Shared by the pinned bar and the gear box, so both line up with the collapsed toolbar
    // height.
    val toolbarSize = actionBarSizeDp()
    ExpandedAppBar(
        modifier = Modifier
            .parallax(1f)
            .fillMaxWidth(),
        state = state,
        onNavClick = onNavClick,
    )
    CollapsedAppBar(
        isCollapsed = isCollapsed,
        modifier = Modifier
            .pin()
            .height(toolbarSize)
            .fillMaxWidth(),
    )
    // The gear is shifted down by this amount as the toolbar expands
    val collapsedGearOffset = GearMargin - ((toolbarSize - GearTopBar) / 2)
    // Gear offset example: with a 56dp toolbar the offset is 20 - 0 = 20dp; with a 64dp toolbar it
    // is 20 - 4 = 16dp. Progress 1 applies the full offset, and progress 0 leaves the gear at the
    // top.
    Box(
        modifier = Modifier
            .graphicsLayer {
                // Progress is read inside the graphicsLayer block, so scrolling updates only the
                // layer's translation without recomposing the box.
                translationY = toolbarState.toolbarState.progress * collapsedGearOffset.toPx()
            }
            .height(toolbarSize)
            .padding(horizontal = 4.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Aligned to the end of a box that is as tall as the toolbar, so it stays vertically
        // centred in the bar. The circle drawn behind it uses the mainBar color.
        IconButton(
            modifier = Modifier
                .background(color = JaneColors.mainBar, shape = CircleShape)
                .testTag("userSettingBtnTag")
                .align(Alignment.CenterEnd),
            onClick = {
                onNavClick(ProfileNav.Settings)
            },
            content = {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_accounts_setting_gears),
                    tint = JaneColors.onSurface,
                    contentDescription = stringResource(R.string.open_jane_settings),
                )
            },
        )
    }
}

/**
 * Shows the centred logo only while isCollapsed is true, fading it in and out over 300ms.
 */
@Composable
private fun CollapsedAppBar(
    isCollapsed: Boolean,
    modifier: Modifier = Modifier,
) {
    // Crossfade keeps the outgoing content during the transition, so the empty false branch still
    // lets the logo fade out rather than vanish.
    Crossfade(
        modifier = modifier,
        targetState = isCollapsed,
        animationSpec = tween(durationMillis = 300),
        content = {
            if (!it) {
                // An expanded toolbar emits nothing here.
                return@Crossfade
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the logo as decorative to accessibility
                // services.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_jane_logo),
                    contentDescription = null,
                    modifier = Modifier.height(20.dp),
                )
            }
        },
    )
}

/**
 * When loggedIn is true but userAuth or its user is null, both values arrive as null. The greeting
 * is then shown without a name, and the member-since line is skipped.
 */
@Composable
internal fun ExpandedAppBar(
    modifier: Modifier,
    state: ProfileScreenState,
    onNavClick: (ProfileNav) -> Unit = {},
) {
    if (state.loggedIn) {
        ExpandedAppBarContentLoggedIn(
            modifier = modifier,
            firstName = state.userAuth?.user?.firstName,
            memberSince = state.userAuth?.memberSince,
        )
    } else {
        ExpandedAppBarContentNotLoggedIn(
            modifier = modifier,
            onNavClick = onNavClick,
        )
    }
}

@Composable
private fun ExpandedAppBarContentLoggedIn(
    modifier: Modifier = Modifier,
    firstName: String?,
    memberSince: Instant?,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The weight lets the text take all remaining row width. The end padding is 32dp plus
        // spacing2 wider than the 16dp start padding.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 16.dp,
                    end = 16.dp + 32.dp + Dimens.spacing2,
                    top = Dimens.spacing8,
                    bottom = Dimens.spacing2,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Hour of day (0 to 23) in the device's default time zone, read on each recomposition.
            // For example, 11 gives morning, 12 through 16 give afternoon, and 17 or later gives
            // evening.
            val currentTime = LocalDateTime.now().hour
            // A null firstName becomes an empty argument. trim then strips any whitespace around
            // the formatted greeting, such as a space that was meant to separate the name.
            Text(
                modifier = Modifier,
                text = stringResource(
                    id = when (currentTime) {
                        in 0..11 -> R.string.profile_good_morning
                        in 12..16 -> R.string.profile_good_afternoon
                        else -> R.string.profile_good_evening
                    },
                    firstName.orEmpty(),
                ).trim(),
                color = JaneColors.onSurface,
                lineHeight = Dimens.textLineHeight,
                style = JaneTypo.headline4_SemiBold,
            )
            // A null memberSince yields null here, and the text below is then not emitted at all.
            val customerSinceText = memberSince?.let {
                stringResource(
                    id = R.string.profile_member_since,
                    ShippingDisplayFormatter.MONTH_YEAR_FORMATTER.format(it),
                )
            }
            customerSinceText?.let {
                Text(
                    modifier = Modifier.padding(top = Dimens.spacing2),
                    text = it,
                    color = JaneColors.textTertiary,
                    style = MaterialTheme.typography.overline,
                )
            }
        }
    }
}

/**
 * Guest variant: a rewards banner, a short pitch, and a full-width log-in/sign-up button centred
 * in a column.
 */
@Composable
private fun ExpandedAppBarContentNotLoggedIn(
    modifier: Modifier = Modifier,
    onNavClick: (ProfileNav) -> Unit = {},
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.spacing10),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Its contentDescription reuses the settings rewards label.
            Image(
                modifier = Modifier.padding(bottom = Dimens.spacing2),
                painter = painterResource(R.drawable.ic_jane_rewards_banner),
                contentDescription = stringResource(R.string.settings_rewards),
            )
            Text(
                modifier = Modifier.padding(
                    top = Dimens.spacing6,
                    start = Dimens.spacing10,
                    end = Dimens.spacing10,
                ),
                text = stringResource(R.string.profile_earn_exclusive_rewards),
                color = JaneColors.onSurface,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.textLineHeight,
                style = JaneTypo.body1_Medium,
            )
            // The padding is applied before the width modifiers, so the horizontal 16dp margin
            // sits outside the button's width. A click routes ProfileNav.LogIn through onNavClick.
            JaneButton(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                        vertical = Dimens.spacing6,
                    )
                    .testTag("guestLogInBtnTag")
                    .fillMaxWidth()
                    .widthIn(max = Dimens.tabletMaxWidth),
                text = stringResource(R.string.log_in_sign_up),
                onClick = {
                    onNavClick(ProfileNav.LogIn)
                },
            )
        }
    }
}
