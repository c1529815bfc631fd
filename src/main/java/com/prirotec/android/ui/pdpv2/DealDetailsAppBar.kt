/*
 * Builds the deal details top bar for phone and tablet layouts. The phone bar keeps a fixed row of
 * round back, share and bag buttons. Once the grid has scrolled past its first item, a tab strip
 * crossfades in behind that row. The highlighted tab follows the first grid item whose bottom edge
 * lies below the bar, found through visibleIndex. Tab and thumbnail clicks scroll the shared
 * LazyGridState in a coroutine, while the share and bag buttons only pass DetailsEvents to the
 * navigation callback. The tablet bar reuses the same button row and adds a centred thumbnail of
 * the deal's first image, which scrolls the grid back to the top.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.actionBarSizeDp
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.prirotec.android.ui.pdpv2.models.DealUiData
import kotlinx.coroutines.launch

/**
 * These composable slots only wrap a string or drawable resource, so a caller can pass them
 * wherever a title or icon lambda is expected.
 */
val detailsTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.details))
}

val reviewsTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.reviews))
}

val similarTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.similar))
}

val backIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_back_arrow),
        contentDescription = stringResource(R.string.back),
        tint = JaneColors.colorControlNormal,
    )
}

/**
 * It is pinned to 23dp, while the back icon keeps Icon's default size.
 */
val shareIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_ellipses_share),
        contentDescription = stringResource(R.string.share),
        Modifier.size(23.dp),
        tint = JaneColors.colorControlNormal,
    )
}

/**
 * The sizes are plain Floats in dp and are turned into Dp with .dp where they are used.
 */
val DetailsPhoneAppBarSize = 68f
val DetailsAppBarBtnSize = 44f
val DetailsAppBarTabSize = 48f
val DetailsAppBarBadgeSize = 18f
/**
 * The phone bar is 68 + 48 = 116dp tall in total: the button or thumbnail row plus the tab row.
 * The scroll logic converts this to pixels to decide which grid item sits under the bar.
 */
val DetailsAppBarPhoneTotal = DetailsPhoneAppBarSize + DetailsAppBarTabSize

@Composable
fun DealDetailsCommonAppBar(
    modifier: Modifier = Modifier,
    bagItems: Int = 0,
    backClick: (() -> Unit)? = null,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // Every button shares a 60% opaque bar colour on a circle, so the buttons stay readable over
    // content scrolling behind them.
    val primaryColor = JaneColors.mainBar.copy(alpha = .6f)
    val primaryShape = CircleShape
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // PDP Left Nav Btn
        IconButton(
            onClick = { backClick?.invoke() },
            modifier = Modifier
                .clip(primaryShape)
                .size(DetailsAppBarBtnSize.dp)
                .background(primaryColor, primaryShape)
        ) {
            // The back button runs backClick only when one is supplied; with null it is a no-op.
            Icon(painterResource(R.drawable.ic_back), null)
        }
        // The weighted spacer takes all free width, which pushes the share and bag buttons to the
        // trailing edge.
        Spacer(Modifier.weight(1f))
        // PDP Share Btn
        IconButton(
            onClick = { navigation.invoke(DetailsEvent.ShareDetails) },
            modifier = Modifier
                .clip(primaryShape)
                .size(DetailsAppBarBtnSize.dp)
                .background(primaryColor, primaryShape)
        ) {
            Icon(painterResource(R.drawable.ic_share), null)
        }
        // The Box lets the count badge overlap the bag button. The 4dp padding on the button
        // leaves room for the badge at the top-end corner.
        Box {
            // PDP Goto Bag Btn
            IconButton(
                onClick = { navigation.invoke(DetailsEvent.ShoppingBag) },
                modifier = Modifier
                    .padding(4.dp)
                    .clip(primaryShape)
                    .size(DetailsAppBarBtnSize.dp)
                    .background(primaryColor, primaryShape)
            ) {
                // The context is read here because getQuantityString needs Resources. bagItems
                // picks the plural form and also fills the format argument, so the description
                // carries the count.
                val context = LocalContext.current
                Icon(
                    painterResource(R.drawable.ic_bag),
                    context.resources.getQuantityString(
                        R.plurals.shopping_cart_quantity,
                        bagItems,
                        bagItems
                    ),
                    tint = JaneColors.colorControlNormal,
                    modifier = Modifier.size(20.dp)
                )
            }
            // PDP Goto Bag Counter
            if (bagItems > 0) Box(
                modifier = Modifier
                    .clearAndSetSemantics {}
                    .sizeIn(DetailsAppBarBadgeSize.dp, DetailsAppBarBadgeSize.dp)
                    .background(MaterialTheme.colors.secondary, primaryShape)
                    .align(Alignment.TopEnd),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = bagItems.toString(),
                    color = MaterialTheme.colors.onSecondary,
                    style = MaterialTheme.typography.overline,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * This overload unpacks DealDetailsUiState for the parameter-based phone bar.
 */
@Composable
fun DealDetailsPhoneAppBar(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    navigation: (DetailsEvent) -> Unit = {}
) {
    val dealLoaded by remember { derivedStateOf { state.deal != null } }
    // getOrNull gives null when imagePosition is outside the image list, and the tab bar then
    // shows no thumbnail.
    val image = state.images.getOrNull(state.imagePosition)

    DealDetailsPhoneAppBar(
        image = image,
        imagePosition = state.imagePosition,
        dealLoaded = dealLoaded,
        bagItemCount = state.bagItemCount,
        gridListState = state.gridListState,
        modifier = modifier,
        backClick = backClick,
        navigation = navigation
    )
}

/**
 * Draws the strip that fades in on phones: a 68dp row with a 36dp circular thumbnail, a divider,
 * and three tabs. Tab indices 0, 1 and 2 match the indices that selectTab in
 * DealDetailsPhoneAppBar maps to grid positions.
 */
@Composable
fun DealDetailsPhoneTabBar(
    image: DealDetailsUiImage?,
    imagePosition: Int,
    selectedTab: Int,
    modifier: Modifier = Modifier,
    onImageClick: (() -> Unit)? = null,
    onTabClick: ((index: Int) -> Unit)? = null,
) {
    Column(modifier.background(JaneColors.mainBar)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DetailsPhoneAppBarSize.dp),
            contentAlignment = Alignment.Center
        ) {
            if (image != null) {
                // imagePosition is zero-based, so it is shown one-based: position 0 reads as image
                // 1.
                val desc = stringResource(R.string.deal_detail_detail_desc, imagePosition + 1)
                val url = image.url
                val isMain = image.isMain
                // The clickable comes after clip, so the touch ripple is circular. Tapping the
                // thumbnail scrolls to the top through onImageClick.
                JaneImage(
                    url = url ?: "",
                    square = isMain,
                    urlSize = image.urlSize,
                    scale = ContentScale.Crop,
                    modifier = Modifier
                        .semantics {
                            contentDescription = desc
                        }
                        .border(
                            width = 1.dp,
                            color = JaneColors.gray4,
                            shape = CircleShape
                        )
                        .clip(CircleShape)
                        .clickable(
                            onClickLabel = stringResource(R.string.scroll_to_top),
                            onClick = { onImageClick?.invoke() }
                        )
                        .size(36.dp)
                )
            }
        }
        // In Material's Divider a 0.dp thickness equals Dp.Hairline, which is drawn as a single
        // physical pixel.
        Divider(color = JaneColors.gray3, thickness = 0.dp)
        // The transparent background lets the Column's mainBar colour show behind the tabs.
        TabRow(
            selectedTabIndex = selectedTab,
            modifier = Modifier
                .fillMaxWidth()
                .height(DetailsAppBarTabSize.dp),
            backgroundColor = Color.Transparent,
            contentColor = MaterialTheme.colors.onSurface
        ) {
            Tab(
                selected = selectedTab == 0,
                onClick = { onTabClick?.invoke(0) },
                text = { Text(text = stringResource(R.string.deal_detail_details_desc)) }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { onTabClick?.invoke(1) },
                text = { Text(text = stringResource(R.string.deal_detail_related_metrics_desc)) }
            )
            Tab(
                selected = selectedTab == 2,
                onClick = { onTabClick?.invoke(2) },
                text = { Text(text = stringResource(R.string.similar_products)) }
            )
        }
    }
}

/**
 * The tablet overload always uses the deal's first image, whatever imagePosition holds. Before the
 * deal loads the URL is null and no thumbnail is drawn.
 */
@Composable
fun DealDetailsTabletAppBar(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    navigation: (DetailsEvent) -> Unit = {},
) {
    DealDetailsTabletAppBar(
        mainImageUrl = state.deal?.images?.getOrNull(0)?.url,
        bagItemCount = state.bagItemCount,
        gridListState = state.gridListState,
        modifier = modifier,
        backClick = backClick,
        navigation = navigation
    )
}

@Composable
fun DealDetailsTabletAppBar(
    mainImageUrl: String?,
    bagItemCount: Int,
    gridListState: LazyGridState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // scrollToItem is a suspend function, so the click handler needs a scope tied to this
    // composition to launch it.
    val scope = rememberCoroutineScope()
    Box(modifier) {
        DealDetailsCommonAppBar(
            modifier = Modifier
                .fillMaxWidth()
                .background(JaneColors.mainBar)
                .padding(horizontal = Dimens.spacing3)
                .height(actionBarSizeDp()),
            bagItems = bagItemCount,
            backClick = backClick,
            navigation = navigation
        )
        if (mainImageUrl != null) {
            // The label is fixed to image 1 because the thumbnail always shows the first image.
            val desc = stringResource(R.string.deal_detail_detail_desc, 0 + 1)
            JaneImage(
                url = mainImageUrl,
                square = true,
                urlSize = 690,
                modifier = Modifier
                    .semantics {
                        contentDescription = desc
                    }
                    .border(
                        width = 1.dp,
                        color = JaneColors.gray4,
                        shape = CircleShape
                    )
                    .clip(CircleShape)
                    .clickable(
                        onClickLabel = stringResource(R.string.scroll_to_top),
                        onClick = {
                            scope.launch {
                                // Tapping the tablet thumbnail jumps to item 0 without animation.
                                gridListState.scrollToItem(0)
                            }
                        }
                    )
                    .size(36.dp)
                    .align(Alignment.Center)
            )
        }
        // The divider is drawn after the bar and aligned to the bottom, so it marks the bar's
        // lower edge.
        Divider(
            modifier = Modifier.align(Alignment.BottomCenter),
            color = JaneColors.gray3
        )
    }
}

/**
 * Finds the lowest index among visible items whose bottom edge lies past appBarHeightPx, meaning
 * they are not fully hidden behind the bar. For example, with a 232px bar, an item from 0 to 200px
 * is skipped and the next item, ending at 500px, is returned. If the layout reports no qualifying
 * item, it falls back to firstVisibleItemIndex.
 */
private fun LazyGridState.visibleIndex(appBarHeightPx: Int) =
    layoutInfo.visibleItemsInfo
        .filter { it.offset.y + it.size.height > appBarHeightPx }
        .minByOrNull { it.index }
        ?.index
        ?: firstVisibleItemIndex

@Composable
fun DealDetailsPhoneAppBar(
    image: DealDetailsUiImage?,
    imagePosition: Int,
    dealLoaded: Boolean,
    bagItemCount: Int,
    gridListState: LazyGridState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // The scope launches the suspend scroll calls started from tab and thumbnail clicks.
    val scope = rememberCoroutineScope()

    //region [showToolbar]
    val appBarHeightPx = with(LocalDensity.current) { DetailsAppBarPhoneTotal.dp.roundToPx() }
    // The toolbar shows once item 0 has scrolled completely behind the 116dp bar area, so the
    // first item not hidden by the bar has an index above 0.
    val showToolbar by remember { derivedStateOf { gridListState.visibleIndex(appBarHeightPx) > 0 } }
    //endregion

    //region [selectedTab]
    val metricsIndex = if (!dealLoaded) -1 else 8
    val similarIndex = if (!dealLoaded) -1 else 10
    val detailsIndex = if (!dealLoaded) -1 else 2
    // The remember is keyed on dealLoaded, so the derived state is rebuilt with the current
    // section indices when loading finishes. For example, visibleAt 9 is at least 8 but below 10,
    // so tab 1 is selected.
    val selectedTab by remember(dealLoaded) {
        derivedStateOf {
            if (!dealLoaded) {
                0
            } else {
                val visibleAt = gridListState.visibleIndex(appBarHeightPx)
                when {
                    visibleAt >= similarIndex -> 2
                    visibleAt >= metricsIndex -> 1
                    else -> 0
                }
            }
        }
    }
    //endregion

    //region [goto *]
    val scrollToTop: () -> Unit = {
        scope.launch { gridListState.scrollToItem(0) }
    }
    // Maps a tab index to a grid position. Index 1 goes to metrics, 2 goes to similar, and
    // anything else goes to details.
    val selectTab: (Int) -> Unit = { index ->
        scope.launch {
            val target = when (index) {
                1 -> metricsIndex
                2 -> similarIndex
                else -> detailsIndex
            }
            // A negative target means the deal has not loaded, so there is no section to go to.
            if (target < 0) return@launch
            // Jump directly only to a real section (target 0 is the top of the grid) that sits in
            // the first half of the grid; otherwise fall back to an animated scroll.
            // Items near the end cannot be brought under the bar by scrollToItem alone.
            if (target != 0 && target < gridListState.layoutInfo.totalItemsCount / 2) {
                // This jump puts the target at the top of the viewport, which is still behind the
                // overlaid bar. The steps below try to bring it to the first position under the
                // bar.
                gridListState.scrollToItem(target)

                var lastAt = gridListState.visibleIndex(appBarHeightPx)

                while (lastAt > target) {
                    val currAt = gridListState.visibleIndex(appBarHeightPx)
                    if (lastAt == currAt) {
                        break
                    } else {
                        lastAt = currAt
                    }
                }

                // Scrolls one pixel at a time while the index under the bar is below the target.
                // It stops as soon as a step leaves that index unchanged.
                while (lastAt < target) {
                    gridListState.scrollBy(1f)
                    val currAt = gridListState.visibleIndex(appBarHeightPx)
                    if (lastAt == currAt) {
                        break
                    } else {
                        lastAt = currAt
                    }
                }

                // As a last resort the target is placed with a negative offset equal to the bar
                // height, so it starts just under the 116dp bar instead of behind it.
                if (lastAt != target) {
                    gridListState.scrollToItem(index = target, scrollOffset = -appBarHeightPx)
                }
            } else {
                // Targets in the second half of the grid are reached with an animated scroll.
                gridListState.animateScrollToItem(target)
            }
        }
    }
    //endregion

    Box(modifier) {
        // Over 500ms the tab bar fades in when the grid scrolls down and fades out near the top.
        // When not visible it draws nothing.
        Crossfade(
            targetState = showToolbar,
            animationSpec = tween(durationMillis = 500)
        ) { visible ->
            if (visible) DealDetailsPhoneTabBar(
                image = image,
                imagePosition = imagePosition,
                selectedTab = selectedTab,
                modifier = Modifier.fillMaxWidth(),
                onImageClick = scrollToTop,
                onTabClick = selectTab
            )
        }
        // The button row is drawn after the crossfade, so it sits on top of the tab bar's 68dp
        // thumbnail row, which has the same height.
        DealDetailsCommonAppBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.spacing3)
                .height(DetailsPhoneAppBarSize.dp),
            bagItems = bagItemCount,
            backClick = backClick,
            navigation = navigation
        )
    }
}

private val unusedDealUiData = DealUiData(
    dealId = 10,
    images = listOf(
        DealDetailsUiImage(),
        DealDetailsUiImage(),
        DealDetailsUiImage()
    )
)
