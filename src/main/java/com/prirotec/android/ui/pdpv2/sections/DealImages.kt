/*
 * Renders the deal image area: a horizontally snapping row of images with an optional campaign
 * badge in the bottom-left corner and an optional exclusive banner below it. The state-based
 * DealImages unpacks DealDetailsUiState and turns navigation into ImageSelected and ShowFullScreen
 * events. It also writes the selected image's coordinates back onto the state, then delegates to
 * the parameter-based DealImages. That overload sizes the box, reports the centred index when a
 * scroll stops and snaps the list whenever imagePosition changes, so selection goes out as events
 * and comes back in as imagePosition. DealImagesLazyRow draws one DealDetailImage per entry, all
 * sharing one ZoomableState, and each image is loaded into an ImageView with Coil.
 */
package com.prirotec.android.ui.pdpv2.sections

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.load
import com.prirotec.android.R
import com.prirotec.android.api.ext.parseColor
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.centerIndex
import com.prirotec.android.core.ui.common.imageSnapTo
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiCampaign
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState
import com.mxalbert.zoomable.rememberZoomableState
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

/**
 * Gap between neighbouring images; it is also subtracted from the window width when the collapsed
 * box height is computed.
 */
val ImagesDefaultSpacing = 1.dp
/**
 * Subtracted from the window width in collapsed mode only; expanded mode uses zero.
 */
val ImagesDefaultMargin = 16.dp
val CampaignIconSize = 15.dp
/**
 * Inset of the campaign badge from the image box edges, kept equal to the image margin.
 */
val CampaignMargin = ImagesDefaultMargin
/**
 * A width of 0.dp turns off the width-based box height, so this default leads to a square image
 * box.
 */
val DefaultDpSize = DpSize(0.dp, 0.dp)

/**
 * Full-width banner with two overlapping stars on each side of the label; only the first string
 * and its trailing space are tinted pink, and the rest stays white.
 */
@Composable
fun AppExclusiveBanner(modifier: Modifier = Modifier) {
    Row(
        modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.app_exclusive)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Box(contentAlignment = Alignment.CenterEnd) {
            ExclusiveStar(
                4.dp,
                18.dp,
                15.dp
            )
            ExclusiveStar(
                7.dp,
                10.dp,
                7.dp
            )
        }
        val appExclusiveStr = stringResource(id = R.string.app_exclusive)
        val dealStr = stringResource(id = R.string.deal)
        // The whole annotated text, pink span included, is upper-cased when it is passed to Text.
        val text = buildAnnotatedString {
            withStyle(
                style = SpanStyle(color = colorResource(id = R.color.app_exclusive_pink))
            ) {
                append(appExclusiveStr)
                append(" ")
            }

            append(dealStr)
        }
        Text(
            text.toUpperCase(),
            modifier = Modifier.padding(vertical = Dimens.spacing3),
            color = JaneColors.white,
            letterSpacing = 0.21.sp,
            style = MaterialTheme.typography.caption.copy(fontWeight = FontWeight.SemiBold)
        )
        Box(contentAlignment = Alignment.TopStart) {
            ExclusiveStar(
                4.dp,
                13.dp,
                start = 6.dp
            )
            ExclusiveStar(
                7.dp,
                17.dp,
                start = 10.dp
            )
        }
    }
}

/**
 * Adapter from screen state to the parameter-based overload; it adds no layout of its own.
 */
@Composable
fun DealImages(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    val images = state.images
    val campaign = state.deal?.campaign
    val expanded = state.isExpanded()
    val isAppExclusive = state.isAppExclusive
    val imagesFullScreen = state.isImagesFullScreen
    val center = state.imagePosition
    val imageListState = state.imageListState
    val zoomableState = state.zoomState

    // Each callback is remembered against navigation or state, so the inner composable gets the
    // same lambda across recompositions until those inputs change.
    val onChange = remember(navigation) {
        { index: Int ->
            navigation.invoke(DetailsEvent.ImageSelected(index))
        }
    }
    // The inner row calls this only for the item at imagePosition, so the state ends up holding
    // that image's layout coordinates.
    val onImgPosition = remember(state) {
        { coordinates: LayoutCoordinates ->
            state.imageCoordinates = coordinates
        }
    }
    // The clicked index is ignored; any accepted tap asks for full-screen mode.
    val onImgClicked = remember(navigation) {
        { _: Int ->
            navigation.invoke(DetailsEvent.ShowFullScreen(true))
        }
    }

    // isImagesFullScreen fills both syncScroll and isFullScreen, so in full-screen mode snapping
    // runs with syncScroll set and taps do not open full screen.
    DealImages(
        images,
        campaign,
        modifier,
        expanded,
        isAppExclusive,
        center,
        imagesFullScreen,
        imagesFullScreen,
        state.windowDp,
        imageListState,
        zoomableState,
        onChange,
        onImgPosition,
        onImgClicked
    )
}

/**
 * Lays out the image box and banner and keeps listState and imagePosition in step in both
 * directions.
 */
@Composable
fun DealImages(
    images: List<DealDetailsUiImage>,
    campaign: DealDetailsUiCampaign?,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    isAppExclusive: Boolean = false,
    imagePosition: Int = 0,
    syncScroll: Boolean = false,
    isFullScreen: Boolean = false,
    windowDp: DpSize = DefaultDpSize,
    listState: LazyListState = rememberLazyListState(),
    zoomState: ZoomableState = rememberZoomableState(),
    imageSelected: ((Int) -> Unit)? = null,
    onImagePositioned: ((LayoutCoordinates) -> Unit)? = null,
    imageClicked: ((Int) -> Unit)? = null
) {
    val padding = Dimens.spacing6
    val margin = if (isExpanded) 0.dp else ImagesDefaultMargin

    // In expanded mode the padding is applied only to the start and top edges.
    val collapsedModifier = if (isExpanded) {
        Modifier.padding(
            padding,
            padding,
            0.dp,
            0.dp
        )
    } else {
        Modifier
    }
    // Width-based height applies only when collapsed, with more than one image and a known window
    // width. For example, a 400.dp window gives a box 400 − 16 − 1 = 383.dp tall; in every other
    // case the box is square.
    val maxWidthRatio = !isExpanded && images.size > 1 && windowDp.width > 0.dp
    Column(
        modifier.then(collapsedModifier)
    ) {
        //Image and campaign
        Box(
            modifier = if (maxWidthRatio) Modifier
                    .fillMaxWidth()
                    .height(
                        windowDp.width - margin - ImagesDefaultSpacing
                    )
                else Modifier.aspectRatio(1f)
        ) {
            DealImagesLazyRow(
                images = images,
                modifier = Modifier.fillMaxSize(),
                imagePosition = imagePosition,
                fullScreen = isFullScreen,
                listState = listState,
                zoomState = zoomState,
                spacing = ImagesDefaultSpacing,
                onImagePositioned = onImagePositioned,
                imageClicked = imageClicked
            )
            // Declared after the row so the badge is drawn on top of the images.
            ImageDealCampaign(campaign, Modifier.padding(CampaignMargin).align(Alignment.BottomStart))
        }
        if (isAppExclusive) {
            AppExclusiveBanner(Modifier.padding(top = if (isExpanded) 16.dp else 0.dp))
        }
    }
    // Used as the effect key, so the effect reruns each time scrolling starts or stops.
    val nowScrolling = listState.isScrollInProgress
    DisposableEffect(nowScrolling) {
        // report the centered image once scrolling has stopped
        if (!nowScrolling) {
            // A null centerIndex reports nothing. After a stop, the centred index is sent even
            // when it equals the current position.
            listState.centerIndex?.let { centered ->
                imageSelected?.invoke(centered)
            }
        }
        onDispose { }
    }
    // Remembered across recompositions, so only the first snap after entering composition sees
    // true.
    var firstScroll by remember { mutableStateOf(true) }
    LaunchedEffect(imagePosition) {
        // The second argument is false on the first run and whenever syncScroll is true, and true
        // otherwise.
        listState.imageSnapTo(imagePosition, !firstScroll && !syncScroll)
        firstScroll = false
    }
}

/**
 * Snapping row of images that shares one zoom state and exposes the whole row to accessibility as
 * a single element.
 */
@OptIn(ExperimentalSnapperApi::class)
@Composable
internal fun DealImagesLazyRow(
    images: List<DealDetailsUiImage>,
    modifier: Modifier = Modifier,
    imagePosition: Int = 0,
    fullScreen: Boolean = false,
    listState: LazyListState = rememberLazyListState(),
    zoomState: ZoomableState = rememberZoomableState(),
    spacing: Dp = ImagesDefaultSpacing,
    onImagePositioned: ((LayoutCoordinates) -> Unit)? = null,
    imageClicked: ((Int) -> Unit)? = null
) {
    // The description is formatted with the one-based position; for example, imagePosition 0
    // passes "1".
    val desc = stringResource(id = R.string.deal_detail_detail_desc, (imagePosition + 1).toString())
    val fullStr = stringResource(id = R.string.view_fullscreen)
    // Derived so that readers recompose only when the scale crosses 1, not on every zoom change.
    val isZooming by remember(zoomState) {
        derivedStateOf { zoomState.scale > 1f }
    }

    LazyRow(
        modifier = modifier
            .clearAndSetSemantics {
                contentDescription = desc
                onClick(label = fullStr, action = null)
            },
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        flingBehavior = rememberSnapperFlingBehavior(
            lazyListState = listState,
            snapIndex = { _, startIndex, targetIndex ->
                targetIndex.coerceIn(startIndex - 1, startIndex + 1)
            }
        )
    ) {
        // Only the item at imagePosition reports its coordinates, and it does so on every layout
        // pass. Clicks are dropped while in full screen or while the scale is above 1.
        itemsIndexed(images) { index, effect ->
            DealDetailImage(
                image = effect,
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    if (index == imagePosition) onImagePositioned?.invoke(coordinates)
                },
                currentIndex = index,
                zoomableState = zoomState,
                onClick = if (fullScreen || isZooming) null else imageClicked
            )
        }
    }
}

/**
 * Single image whose click handling switches once its bitmap has loaded; the preview defaults use
 * the first test image.
 */
@Preview
@Composable
internal fun DealDetailImage(
    image: DealDetailsUiImage = TEST_IMAGES[0],
    modifier: Modifier = Modifier,
    currentIndex: Int = 0,
    zoomableState: ZoomableState = rememberZoomableState(),
    onClick: ((Int) -> Unit)? = null
) {
    // Keyed on URL and index, so a slot that shows a different image starts out as not loaded.
    val imgLoaded = remember(image.url, currentIndex) { mutableStateOf(false) }
    val isLocalInspection = LocalInspectionMode.current
    // Before a successful load, any click fires onClick. After it, taps fire only while the shared
    // scale is at most 1.1; for example, 1.05 still fires and 1.2 does not.
    var clickMod = if (imgLoaded.value) {
        Modifier.pointerInput(zoomableState) {
            detectTapGestures(
                onTap = {
                    if (zoomableState.scale <= 1.1f) onClick?.invoke(currentIndex)
                }
            )
        }
    } else {
        Modifier.clickable { onClick?.invoke(currentIndex) }
    }

    // The ImageView is created once per item; sizing is height-first from the image's aspect
    // ratio.
    AndroidView(
        factory = { context ->
            ImageView(context)
        },
        modifier = modifier
            .then(clickMod)
            .aspectRatio(ratio = image.aspectRatio, matchHeightConstraintsFirst = true),
        update = { imageView ->
            if (!isLocalInspection) {
                // Skipped in inspection mode, so previews show an empty view. Each listener writes
                // imgLoaded, which swaps clickMod on the next recomposition; start and error both
                // reset it to false.
                imageView.load(image.url) {
                    listener(
                        onStart = {
                            imgLoaded.value = false
                        },
                        onError = { _, _ ->
                            imgLoaded.value = false
                        },
                        onSuccess = { _, _ ->
                            imgLoaded.value = true
                        }
                    )
                }
            }
        }
    )
}

/**
 * Pill-shaped badge with an icon, text or both; it draws nothing when campaign is null.
 */
@Preview
@Composable
internal fun ImageDealCampaign(campaign: DealDetailsUiCampaign? = TEST_CAMPAIGN, modifier: Modifier = Modifier) {
    if (campaign != null) {
        val isLocalInspection = LocalInspectionMode.current

        Row(
            modifier
                .semantics(mergeDescendants = true) {
                    // Merged semantics make the whole pill read as iconText.
                    contentDescription = campaign.iconText
                }
                .background(Color(campaign.backgroundColorInt), shape = CircleShape)
                .padding(Dimens.spacing2),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2Small),
            verticalAlignment = Alignment.Top
        ) {
            // The icon is skipped when the style ordinal is 2 and the text when it is 1; any other
            // ordinal shows both.
            if (campaign.style.ordinal != 2) {
                val campaignIconMod = Modifier
                    .size(CampaignIconSize)
                    .align(Alignment.CenterVertically)
                // Previews use a local drawable tinted with the text colour. At runtime the icon
                // URL is loaded, and a null iconUrl is passed on as an empty string.
                if (isLocalInspection) {
                    Icon(
                        modifier = campaignIconMod,
                        painter = painterResource(id = R.drawable.ic_user_circle_solid),
                        contentDescription = null,
                        tint = Color(campaign.textColorInt)
                    )
                } else {
                    JaneImage(url = campaign.iconUrl ?: "", modifier = campaignIconMod)
                }
            }
            if (campaign.style.ordinal != 1) {
                Text(
                    campaign.iconText,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(campaign.textColorInt),
                    maxLines = 1,
                    style = MaterialTheme.typography.overline
                )
            }
        }
    }
}

/**
 * Sample campaign for previews; fields not given here, such as style, take the model's defaults.
 */
val TEST_CAMPAIGN = DealDetailsUiCampaign(
    backgroundColorInt = "#CB2525CC".parseColor(0),
    textColorInt = "#FFFFFF".parseColor(0),
    iconUrl = "https://someimage.com",
    iconText = "doorbuster - 30% off"
)
/**
 * Preview images with only aspect ratios set; ratios below 1 exercise the height-first sizing in
 * DealDetailImage.
 */
val TEST_IMAGES = listOf(
    DealDetailsUiImage(aspectRatio = 1f),
    DealDetailsUiImage(aspectRatio = 0.6666667f),
    DealDetailsUiImage(aspectRatio = 0.666126425091353f),
    DealDetailsUiImage(aspectRatio = 0.9694656488549618f),
    DealDetailsUiImage(aspectRatio = 0.666126425091353f)
)
