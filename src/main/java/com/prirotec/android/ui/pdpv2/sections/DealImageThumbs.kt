/*
 * Renders a horizontal strip of deal image thumbnails, marks the one at the current position and
 * reports taps by index. The state-based overload reads images, layout mode, position, full-screen
 * flag and list state from DealDetailsUiState, and turns each tap into an ImageSelected event. The
 * list-based overload picks sizes and padding by whether the layout is expanded, draws each thumb
 * through JaneImage with a two-colour frame on the selected one, and then scrolls the caller's
 * LazyListState toward the selected thumb whenever the position changes.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage

private val ThumbsDefaultSpacing = Dimens.spacing2

internal val ThumbsDefaultSize = 60.dp

private val ThumbsDefaultTabletSize = 76.dp

/**
 * Four steps of 4dp, so 16dp of horizontal padding on phones.
 */
private val ThumbsDefaultHorizontalPad = 4.dp * 4

private val ThumbsDefaultTabletHorizontalPad = Dimens.spacing6

private val ThumbsDefaultVerticalPad = ThumbsDefaultSpacing

/**
 * Tablets reuse the phone horizontal padding, 16dp, as their top padding.
 */
private val ThumbsDefaultTabletVerticalPad = ThumbsDefaultHorizontalPad

private val ThumbsSelectedBorder = 2.dp

/**
 * @param modifier Will apply to container (Box), will fill max width & top padding.
 * Set width to control thumb list start offset and apply center horizontal alignment in phone
 * view or start alignment in tablet.
 * @param syncScroll Set to true to start loaded to selected image
 * */
@Composable
fun DealImageThumbs(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) = DealImageThumbs(
    images = state.images,
    modifier = modifier,
    isExpanded = state.isExpanded(),
    imagePosition = state.imagePosition,
    syncScroll = state.isImagesFullScreen,
    listState = state.thumbListState,
    imageSelected = { navigation(DetailsEvent.ImageSelected(it, 2)) },
)

/**
 * Draws the thumb strip from a plain image list, calling imageSelected with the tapped index; a
 * null callback makes taps do nothing.
 */
@Composable
fun DealImageThumbs(
    images: List<DealDetailsUiImage>,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    imagePosition: Int = 0,
    syncScroll: Boolean = false,
    listState: LazyListState = rememberLazyListState(),
    imageSelected: ((Int) -> Unit)? = null,
) {
    // With zero or one image, only an empty Box is drawn and no scrolling runs.
    if (images.size <= 1) Box(Modifier)
    else {
        val thumbSize = if (isExpanded) ThumbsDefaultTabletSize else ThumbsDefaultSize
        val htPad = if (isExpanded) ThumbsDefaultTabletHorizontalPad else ThumbsDefaultHorizontalPad
        val vtPad = if (isExpanded) ThumbsDefaultTabletVerticalPad else ThumbsDefaultVerticalPad
        // Expanded layouts get no trailing padding, while phones pad both ends by the same amount.
        val trailPad = if (isExpanded) 0.dp else htPad

        // The thumb size in pixels is passed to JaneImage as urlSize; for example 60dp at density
        // 2 gives 120px.
        val thumbSizePx = with(LocalDensity.current) { thumbSize.roundToPx() }
        val thumbAlignment = if (isExpanded) Alignment.TopStart else Alignment.TopCenter

        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = vtPad),
            contentAlignment = thumbAlignment,
        ) {
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(start = htPad, end = trailPad),
                horizontalArrangement = Arrangement.spacedBy(ThumbsDefaultSpacing),
            ) {
                // Items are addressed by index, which is both the value passed to imageSelected
                // and the value compared with imagePosition.
                items(images.size) { imgIdx ->
                    val image = images[imgIdx]
                    // If imagePosition is outside the list, no thumb shows as selected.
                    val selected = imgIdx == imagePosition
                    // The main image gets no crop mode and is drawn square; every other image uses
                    // "fill".
                    val contentScale = if (image.isMain) null else "fill"

                    // Unselected thumbs get an empty state description, so only the selected one
                    // announces a state.
                    val selectedStateDesc = if (selected) stringResource(R.string.selected) else ""
                    val selectedThumbColor = JaneColors.primary

                    Box(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) { stateDescription = selectedStateDesc }
                            .clickable(
                                onClickLabel = stringResource(R.string.select),
                                onClick = { imageSelected?.invoke(imgIdx) },
                            )
                            .size(thumbSize),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Preview numbers start at one, so index 0 is described as preview 1.
                        val previewDesc = stringResource(R.string.deal_detail_preview_desc, imgIdx + 1)
                        JaneImage(
                            url = image.url ?: "",
                            modifier = Modifier
                                .fillMaxSize()
                                .semantics(mergeDescendants = false) {
                                    contentDescription = previewDesc
                                },
                            square = image.isMain,
                            cropMode = contentScale,
                            urlSize = thumbSizePx,
                        )

                        // The overlay draws a 2dp primary-coloured border, insets by 2dp, then
                        // draws a 2dp surface-coloured border, giving a 4dp two-tone frame on top
                        // of the image.
                        if (selected) Box(
                            Modifier
                                .fillMaxSize()
                                .border(ThumbsSelectedBorder, selectedThumbColor, RectangleShape)
                                .padding(ThumbsSelectedBorder)
                                .border(ThumbsSelectedBorder, JaneColors.surface, RectangleShape)
                        )
                    }
                }
            }
        }

        // Scroll to selected image thumb
        val density = LocalDensity.current
        // Half a thumb plus the leading padding; on a phone at density 2 that is 120/2 + 32 =
        // 92px.
        val thumbItemOffset = with(density) { thumbSize.roundToPx() / 2 + htPad.roundToPx() }
        // Remembered across recompositions, so only the first run of the effect jumps unless
        // syncScroll is set.
        val firstScroll = remember { mutableStateOf(true) }
        // Runs on first composition and again each time imagePosition changes.
        LaunchedEffect(imagePosition) {
            // Minus half the viewport width; for a 1080px viewport this is -540, so with the phone
            // example the offset passed on is 92 - 540 = -448.
            val viewportCenterOffset =
                -(listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset) / 2
            val offset = thumbItemOffset + viewportCenterOffset
            // Jump on the first scroll or when syncing, animate otherwise
            if (firstScroll.value || syncScroll) {
                // Jumps without animation, then clears the first-scroll flag so later position
                // changes animate.
                listState.scrollToItem(imagePosition, offset)
                firstScroll.value = false
            } else
                listState.animateScrollToItem(imagePosition, offset)
        }
    }
}

/**
 * Three default-constructed images, which is enough to get past the single-image check.
 */
internal val TEST_THUMBS = listOf(DealDetailsUiImage(), DealDetailsUiImage(), DealDetailsUiImage())
