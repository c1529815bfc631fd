/*
 * Builds the account profile screen in Compose. ProfileMain collects login, auth, loyalty and
 * paged order flows from two view models into a ProfileScreenState, builds the navigation and
 * rewards-refresh callbacks, and passes them to ProfileContent. ProfileContent wraps
 * ProfileScaffold in swipe-to-refresh; the scaffold puts a collapsing toolbar over a scrolling
 * column of setting options. The scroll and toolbar states are created in ProfileContent and
 * passed down, so the post-delete effect can reset the same instances the scaffold draws with.
 * ProfileMain also attaches a lifecycle observer and sends survey enter and leave events.
 */
package com.prirotec.android.core.account.profile

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.prirotec.android.R
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.services.DranebexSdk
import com.prirotec.android.core.ui.common.NavigationBarPadding
import com.prirotec.android.core.ui.common.SettingOption
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.utils.ext.isInstantApp
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import org.koin.androidx.compose.get

@Composable
internal fun ProfileContent(
    state: ProfileScreenState,
    onNavClick: (ProfileNav) -> Unit = {},
    onRefreshRewards: (forced: Boolean) -> Unit = {},
) {
    // Keyed on loggedIn, so the effect restarts on every change of that flag; only a change to
    // true triggers the non-forced rewards load, and a logged-out state does nothing.
    LaunchedEffect(state.loggedIn) {
        if (state.loggedIn) {
            onRefreshRewards(false)
        }
    }

    // Hoisted here rather than left to ProfileScaffold's defaults, because the delete-success
    // block below must scroll and expand these exact instances.
    val scrollState = rememberScrollState()
    val toolbarState = rememberCollapsingToolbarScaffoldState()

    val isLoading = state.isLoading
    // Keyed on state and onRefreshRewards so the lambda never captures a stale state or callback;
    // pull-to-refresh reloads the order pages and forces a rewards load, unlike the non-forced
    // load on login.
    val onRefresh = remember(state, onRefreshRewards) {
        {
            state.orderPagingItems.refresh()
            onRefreshRewards(true)
        }
    }

    // The refresh indicator follows state.isLoading, and the gesture is disabled while logged out
    // because `enabled` is tied to loggedIn.
    SwipeRefresh(
        state = rememberSwipeRefreshState(
            refreshing = isLoading,
            onRefresh = onRefresh,
        ),
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(rememberNestedScrollInteropConnection()),
        enabled = state.loggedIn,
    ) {
        ProfileScaffold(
            state,
            modifier = Modifier.fillMaxSize(),
            toolbarState,
            scrollState,
            onNavClick
        )
    }

    // The LaunchedEffect inside this branch runs once each time deleteSuccess turns true, because
    // leaving the branch removes it from composition and re-entering starts it again.
    if (state.deleteSuccess) {
        // Scroll back to the top and expand the toolbar once the account is deleted
        LaunchedEffect(Unit) {
            // Scrolls by the negative of the current offset; for example, a value of 640 gives
            // scrollBy(-640f), which lands at 0.
            scrollState.scrollBy(-scrollState.value.toFloat())
            toolbarState.toolbarState.expand()
        }

        // Dismissing reports DeleteSeen through onNavClick; the dialog stays up as long as
        // state.deleteSuccess stays true.
        ProfileDeleteSuccessDialog(
            onDismiss = { onNavClick(ProfileNav.DeleteSeen) }
        )
    }
}


@Composable
fun ProfileDivider() {
    // The same vertical spacing is used above and below, so that consecutive sections are spaced
    // evenly.
    Divider(
        modifier = Modifier.padding(top = Dimens.spacing2, bottom = Dimens.spacing2),
        color = JaneColors.gray4
    )
}

@Composable
fun ProfileInnerContent(
    scrollState: ScrollState,
    toolbarMinPx: Int,
    state: ProfileScreenState,
    modifier: Modifier = Modifier,
    onNavClick: (ProfileNav) -> Unit = {},
) {
    // Scrolling is driven by the ScrollState passed in, the same one the delete-success effect in
    // ProfileContent resets to the top.
    Surface(
        modifier = modifier
            .verticalScroll(scrollState)
            .fillMaxSize(),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The column width is capped at Dimens.tabletMaxWidth, and the surrounding Box centres
            // it horizontally on wide screens.
            Column(
                modifier = Modifier.width(Dimens.tabletMaxWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ProfileSettingOptions(state, onNavClick)
                // Adds trailing space equal to the collapsed toolbar height, converted from
                // pixels; for example, 168 px at a density of 3.0 becomes 56 dp.
                Spacer(modifier = Modifier.height(with(LocalDensity.current) { toolbarMinPx.toDp() }))
                NavigationBarPadding()
            }
        }
    }
}

@Composable
fun ProfileMain(
    viewModel: SettingsViewModel,
    rewardsViewModel: RewardsViewModel,
    client: AnalyticsClient = get(),
) {
    // These are passed on as State objects rather than values, so the screen state reads their
    // latest values and collection pauses when the lifecycle falls below started.
    val loginState = viewModel.loginFlow.collectAsStateWithLifecycle()
    val authState = viewModel.authFlow.collectAsStateWithLifecycle()
    val loyaltyState = rewardsViewModel.loyaltyStateFlow.collectAsStateWithLifecycle()
    val items = viewModel.ordersFlow.collectAsLazyPagingItems()
    val state = rememberProfileScreenState(
        orderPagingItems = items,
        loginState = loginState,
        authState = authState,
        loyaltyState = loyaltyState,
        loadingState = rewardsViewModel.loadingState,
        error = rewardsViewModel.errorState,
        deleteSuccess = viewModel._deleteSuccessState,
    )

    // The handler and SDK are resolved through Koin at composition time and go only to
    // rememberNavigation.
    val navigationHandler = get<NavigationHandler>()
    val dranebexSdk = get<DranebexSdk>()
    val context = LocalContext.current
    val nav = rememberNavigation(navigationHandler, context, dranebexSdk, client, viewModel)
    val context2 = LocalContext.current
    // Keyed only on the context. In an instant app, rewards never load, neither from the login
    // effect nor from pull-to-refresh.
    val onRefresh = remember(context2) {
        { forced: Boolean ->
            if (!context2.isInstantApp()) {
                rewardsViewModel.load(forced)
            }
        }
    }

    ProfileContent(state, nav, onRefresh)

    // Runs once each time ProfileMain enters composition; the view model method decides whether a
    // load is needed.
    LaunchedEffect(Unit) {
        viewModel.loadMemberSinceIfNeeded()
    }

    // The lifecycle owner is read as a key, so if it changes, the effect disposes and re-registers
    // on the new owner's lifecycle.
    val currentLifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(currentLifecycleOwner, Unit) {
        val lifecycle = currentLifecycleOwner.lifecycle
        // A fresh observer is made per effect run and removed in onDispose, so no observer
        // outlives the screen or stays on an old lifecycle.
        val observer = ProfileMainStartObserver(client)
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }


    // The survey enter event fires once when the screen enters composition; the leave event when
    // it leaves.
    DisposableEffect(Unit) {
        // Both events use the same screen name, "Account", so they can be paired.
        client.onEvent(SurveyEnterScreenEvent(screenName = "Account"))
        onDispose {
            client.onEvent(SurveyLeaveScreenEvent(screenName = "Account"))
        }
    }
}

@Composable
fun ProfileScaffold(
    state: ProfileScreenState,
    modifier: Modifier = Modifier,
    toolbarState: CollapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState(),
    scrollState: ScrollState = rememberScrollState(),
    onNavClick: (ProfileNav) -> Unit = {},
) {
    // derivedStateOf reads the toolbar progress but only triggers recomposition when the resulting
    // elevation changes, not on every frame of a collapse.
    val topElevation by remember(state, toolbarState) {
        derivedStateOf {
            val isCollapsed = toolbarState.toolbarState.progress == 0f
            // Reduces to: always elevated when logged out, and when logged in only once fully
            // collapsed; for example, progress 0.4 gives 0.dp, while progress 0 gives
            // TopAppBarElevation.
            val hasTopElevation = !state.loggedIn || (state.loggedIn && isCollapsed)
            if (hasTopElevation) AppBarDefaults.TopAppBarElevation else 0.dp
        }
    }
    // With ExitUntilCollapsed, scrolling the body shrinks the toolbar down to its minimum height
    // instead of moving it off screen; that minimum height is also the trailing spacer height in
    // ProfileInnerContent.
    CollapsingToolbarScaffold(
        modifier = modifier,
        state = toolbarState,
        scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
        toolbarModifier = Modifier
            .graphicsLayer {
                // The elevation is applied as a layer shadow, and clip = false keeps the layer
                // from clipping content to its bounds.
                shadowElevation = topElevation.toPx()
                clip = false
            }
            .background(JaneColors.surface),
        toolbar = { TopBar(state, toolbarState, onNavClick) },
        body = {
            ProfileInnerContent(
                scrollState,
                toolbarState.toolbarState.minHeight,
                state,
                modifier = Modifier.testTag("profileScreenTestTag"),
                onNavClick,
            )
        }
    )
}

/**
 * The order is fixed: rewards and order history come first for signed-in users, then options that
 * depend on login or instant-app status, then help and about entries shown to everyone.
 */
@Composable
fun ProfileSettingOptions(
    state: ProfileScreenState,
    onNavClick: (ProfileNav) -> Unit = {},
) {
    Spacer(modifier = Modifier.padding(top = Dimens.spacing2))
    val loggedIn = state.loggedIn
    // Each logged-in section is followed by its own divider, so order history is separated from
    // the options below it.
    if (loggedIn) {
        RewardsSection(state, onNavClick)

        ProfileDivider()

        OrderHistoryList(state.orderPagingItems, onNavClick)

        ProfileDivider()
    }

    val context = LocalContext.current
    // Only an instant app offers the install option; a full install never shows it.
    if (context.isInstantApp()) {
        SettingOption(
            icon = R.drawable.ic_file_download,
            title = stringResource(R.string.download_jane_app),
            subTitle = stringResource(R.string.settings_download_full_app_description),
            onClick = { onNavClick(ProfileNav.InstallApp) }
        )
    }

    // Credit, recently viewed and order reviews are hidden entirely when logged out.
    if (loggedIn) {
        SettingOption(
            icon = R.drawable.ic_badge_dollar,
            title = stringResource(R.string.jane_credit),
            subTitle = stringResource(R.string.settings_jane_credit_description),
            onClick = { onNavClick(ProfileNav.JaneCredit) }
        )

        RecentlyViewed(onNavClick)

        SettingOption(
            modifier = Modifier
                .testTag("userReviewsProfileTestTag"),
            icon = R.drawable.ic_star_empty,
            title = stringResource(R.string.profile_review_orders),
            subTitle = stringResource(R.string.settings_reviews_description),
            onClick = { onNavClick(ProfileNav.ReviewOrders) }
        )
    }

    // Gift cards are shown regardless of login state.
    SettingOption(
        modifier = Modifier.testTag("giftCardsProfileTestTag"),
        icon = R.drawable.ic_gift_card,
        title = stringResource(R.string.profile_gift_cards),
        subTitle = stringResource(R.string.profile_gift_cards_desc),
        onClick = { onNavClick(ProfileNav.GiftCards) }
    )

    // This divider is only drawn when logged in, which is also when the rewards and order-history
    // blocks above are present.
    if (loggedIn) {
        ProfileDivider()
    }

    SettingOption(
        icon = R.drawable.ic_question_circle_light,
        title = stringResource(R.string.faq_title),
        subTitle = stringResource(R.string.faq_desc),
        onClick = { onNavClick(ProfileNav.Faq) }
    )

    SettingOption(
        icon = R.drawable.ic_comment,
        title = stringResource(R.string.chat_title),
        subTitle = stringResource(R.string.chat_desc),
        onClick = { onNavClick(ProfileNav.Support) }
    )

    FeedbackSettings(onNavClick)

    SettingOption(
        icon = R.drawable.ic_info_circle,
        title = stringResource(R.string.settings_about),
        subTitle = stringResource(R.string.profile_about_desc),
        onClick = { onNavClick(ProfileNav.About) }
    )

    // DevSettings receives the employee flag from the screen state along with the same navigation
    // callback.
    DevSettings(state.isEmployee, onNavClick = onNavClick)
}

/**
 * In this screen, this is only called from the logged-in branch of ProfileSettingOptions.
 */
@Composable
fun RecentlyViewed(onNavClick: (ProfileNav) -> Unit = {}) {
    SettingOption(
        icon = R.drawable.ic_eye_light,
        title = stringResource(R.string.recently_viewed),
        subTitle = stringResource(R.string.profile_recently_desc),
        onClick = { onNavClick(ProfileNav.RecentlyViewed) }
    )
}
