/*
 * Builds the deal-associations section of a deal details grid: for each association group it adds
 * a full-width title row, then one grid cell per deal. Each cell is a compact card with an image
 * pager and prices. Card padding comes from the item's column and row, so outer grid edges get
 * wide margins and the gaps between cards stay narrow. The first card of the first group, while
 * the state says the hint has not been seen, waits for its first image to load, then nudges its
 * pager back and forth. It reports DetailsEvent.SeenAssociationAnim when that finishes, or from
 * its notifyInput callback once the image is ready.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.getDealPriceText
import com.prirotec.android.core.ui.common.notifyInput
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationItem
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationKey

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Distance of each pager nudge in the hint animation; it is converted to pixels with the current
 * density before scrolling.
 */
val AssociationsAnimScroll = 40.dp

/**
 * Groups appear in the order of state.extras.associations, and item indices restart at 0 in each
 * group.
 */
fun LazyGridScope.associations(
    state: DealDetailsUiState,
    navigation: (DetailsEvent) -> Unit
) {
    state.extras.associations.forEachIndexed { groupIndex, group ->
        val keyTitle = "keyDealDetailsGridDealsTitle/${group.code}"
        // Spanning maxLineSpan puts every title on its own row, so the deals that follow always
        // start at column 0.
        item(
            key = keyTitle,
            span = { GridItemSpan(maxLineSpan) },
            contentType = "keyDealDetailsGridDealsTitle"
        ) {
            DealAssociationsTitle(
                title = group.title,
                row = groupIndex,
                isExpanded = state.isExpanded()
            )
        }

        items(
            count = group.items.size,
            key = { index -> DetailsAssociationKey(group.code, index, group.items.size, group.position) },
            span = { GridItemSpan(1) },
            contentType = { "keyDealDetailsGridDealItem" }
        ) { index ->
            val item = DetailsAssociationItem(group.items[index], index, group.items.size, group.code, group.position)
            DealAssociation(
                item = item,
                spanCount = state.columnCount,
                showAnim = groupIndex == 0 && index == 0 && !state.seenAssociationAnim,
                isExpanded = state.isExpanded(),
                navigation = navigation
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DealAssociation(
    item: DetailsAssociationItem,
    spanCount: Int,
    modifier: Modifier = Modifier,
    showAnim: Boolean = false,
    isExpanded: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {},
    pagerState: PagerState = rememberPagerState { item.deal.images.size }
) {
    // Example: with spanCount 2, index 3 gives column 1 and row 1; row 0 is the row right under
    // the group title.
    val column = item.index % spanCount
    val row = item.index / spanCount
    val horizontalPadding = if (isExpanded) Dimens.spacing6 else 16.dp
    val verticalPadding = if (isExpanded) Dimens.spacing8 else Dimens.spacing6
    // Outer grid edges get the full horizontal padding, edges between cards share spacing2
    val start = when (column) {
        // Example with spanCount 3 in compact mode: column 0 gets 16dp start and spacing2 end, and
        // column 2 the reverse. With spanCount 1, column 0 matches the first branch in both when
        // blocks, so the end padding is only spacing2.
        0 -> horizontalPadding
        spanCount - 1 -> Dimens.spacing2
        else -> horizontalPadding - Dimens.spacing2
    }
    val end = when (column) {
        0 -> Dimens.spacing2
        spanCount - 1 -> horizontalPadding
        else -> horizontalPadding - Dimens.spacing2
    }
    val paddingValues = PaddingValues(
        start = start,
        top = if (row == 0) 0.dp else verticalPadding,
        end = end
    )

    // Completed once the first image of the card has loaded
    val imageDeferred = remember(item.deal.images) { CompletableDeferred<Unit>() }
    val inputModifier = if (showAnim) {
        Modifier.notifyInput {
            // Calls that arrive before the first image has loaded are ignored, so they do not mark
            // the hint as seen before it could run.
            if (imageDeferred.isCompleted) {
                navigation(DetailsEvent.SeenAssociationAnim)
            }
        }
    } else {
        Modifier
    }

    DealCardLite(
        deal = item.deal,
        modifier = modifier
            .padding(paddingValues)
            .then(inputModifier)
            .clickable { navigation(DetailsEvent.AssociationClick(item, pagerState.currentPage)) },
        pagerState = pagerState,
        onImageSuccess = { index ->
            if (index == 0) {
                // Completing an already completed deferred has no effect, so later reloads of page
                // 0 are harmless.
                imageDeferred.complete(Unit)
            }
        }
    )

    val density = LocalDensity.current
    // Keyed on showAnim: if it becomes false mid-animation, this coroutine is cancelled and a new
    // one returns at once.
    LaunchedEffect(showAnim) {
        if (!showAnim) return@LaunchedEffect
        val scrollPx = with(density) { AssociationsAnimScroll.toPx() }
        // Suspends until page 0 loads; if it never loads, neither the nudge nor the report below
        // happens.
        imageDeferred.await()
        // Nudge the pager back and forth to hint that it can be swiped
        try {
            // Each of the 10 rounds is a bouncy forward spring, a 500 ms pause, a spring back and
            // another 500 ms, so the hint lasts more than 10 seconds.
            repeat(10) {
                pagerState.animateScrollBy(scrollPx, spring(dampingRatio = 0.5f, stiffness = 200f))
                delay(500)
                pagerState.animateScrollBy(-scrollPx, spring(stiffness = 200f))
                delay(500)
            }
        } finally {
            // A cancelled coroutine cannot suspend again, so without NonCancellable the reset
            // would throw at once and the pager could stay partly scrolled.
            withContext(NonCancellable) {
                pagerState.scrollToPage(0)
            }
        }
        // Reached only when the loop finishes normally; cancellation skips it through the finally
        // block.
        navigation(DetailsEvent.SeenAssociationAnim)
    }
}

@Composable
fun DealAssociationsTitle(
    title: String,
    modifier: Modifier = Modifier,
    row: Int = 0,
    isExpanded: Boolean = false,
) {
    // Same values as the cards' outer horizontal padding, so the title lines up with the first
    // column.
    val padding = if (isExpanded) Dimens.spacing6 else 16.dp

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (row > 0) Dimens.spacing6 else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = if (isExpanded) Modifier.padding(horizontal = padding) else Modifier,
            color = JaneColors.gray3
        )
        Text(
            text = title,
            modifier = Modifier
                .semantics { heading() }
                .padding(horizontal = padding, vertical = Dimens.spacing6),
            style = JaneTypo.headline5_Miller
        )
    }
}

/**
 * Compact deal card showing only the image pager and the prices.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DealCardLite(
    deal: DealUiData,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState { deal.images.size },
    isEnabled: Boolean = true,
    onImageSuccess: ((Int) -> Unit)? = null
) {
    // The card's size and padding come entirely from the caller's modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pager semantics are cleared, so accessibility services read the price text's description
        // instead of each image; aspectRatio keeps the pager square.
        HorizontalPager(
            modifier = Modifier
                .clearAndSetSemantics {}
                .aspectRatio(1f),
            state = pagerState,
            userScrollEnabled = isEnabled
        ) { index ->
            val image = deal.images[index]
            JaneImage(
                url = image.url ?: "",
                modifier = Modifier.fillMaxSize(),
                square = image.isMain,
                placeHolderKey = image.placeHolderKey,
                urlSize = image.urlSize,
                scale = ContentScale.Fit,
                onSuccess = { _, _ -> onImageSuccess?.invoke(index) }
            )
        }
        Row(
            modifier = Modifier.padding(top = Dimens.spacing2),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2Small),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = getDealPriceText(
                    price = deal.price,
                    textSize = JaneTypo.body2_Medium.fontSize
                ),
                modifier = Modifier
                    .semantics { contentDescription = deal.title.plus("\n${deal.price.getPriceString()}") }
                    .alignBy(FirstBaseline),
                color = JaneColors.error,
                style = JaneTypo.body2_Medium
            )
            val retailPrice = deal.retailPrice.getPriceString()
            // The formatted retail price is reused inside a localized string for its spoken
            // description.
            val retailContentDescription = stringResource(R.string.deal_retail_price, retailPrice)
            Text(
                text = retailPrice,
                modifier = Modifier
                    .semantics { contentDescription = retailContentDescription }
                    .alignBy(FirstBaseline),
                color = JaneColors.textTertiary,
                style = JaneTypo.caption.copy(fontWeight = FontWeight.Light),
                fontSize = 13.sp
            )
        }
    }
}
