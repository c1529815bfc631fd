/*
 * Shows a deal's images full screen, growing from the bounds of the image on the page to the whole
 * view and shrinking back on close. The public entry turns the page image's layout coordinates and
 * the system-bar heights into a start size and offset, then passes them to the internal
 * composable. That composable owns an Animatable ratio from 0 to 1 that drives the content size
 * and translation, the background alpha and the fade of the top bar and thumbnails. The close
 * button, back press and dismiss gesture all clear one pending flag, and an effect watching that
 * flag runs the exit animation before reporting through the navigation callbacks. A separate
 * composable recolors the system bars while full screen and restores them on dispose.
 */
package com.prirotec.android.ui.pdpv2.sections

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTheme
import com.prirotec.android.ui.ext.usePartialFullScreen
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.Zoomable
import com.mxalbert.zoomable.ZoomableState
import com.mxalbert.zoomable.rememberZoomableState
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import kotlinx.coroutines.awaitCancellation

val DetailsFullImagesTop = 68.dp
/**
 * Height of the thumbnail strip: the thumbnail size plus the 16dp bottom padding that
 * DealDetailsFullImageThumbs adds, used to grow the start size of the enter animation.
 */
val DetailsFullImagesThumbnails = ThumbsDefaultSize + 4 * 4.dp
val DetailsFullCloseSize = 44.dp

@Composable
fun DealDetailsFullImages(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // Called before the early return so it stays composed in both modes; its effect restarts on
    // each flag change, restoring page colors in onDispose before applying the new ones.
    DealDetailsFullImagesStatusBar(state.isImagesFullScreen)
    if (!state.isImagesFullScreen) return
    // Not keyed, so the viewer keeps the list first seen and ignores later changes to state.images
    // while it stays composed or is restored from saved state.
    val imagesArg: List<DealDetailsUiImage> by rememberSaveable {
        mutableStateOf(state.images)
    }
    var coordinates: LayoutCoordinates? = null
    val imageLayout: LayoutCoordinates? = state.imageCoordinates
    // the full screen content also covers the status bar with the top bar and the thumbnails
    // with the navigation bar, so the start size grows by these heights
    val statusTop = with(LocalDensity.current) {
        val top = DetailsFullImagesTop.roundToPx()
        WindowInsets.statusBars.getTop(this) + top
    }
    val navigationHeight = with(LocalDensity.current) {
        val thumbnails = DetailsFullImagesThumbnails.roundToPx()
        WindowInsets.navigationBars.getBottom(this) + thumbnails
    }
    // The full screen content covers the top bar and the thumbnail strip, so the start height adds
    // both to the page image's height; for example, 1080x800 px with statusTop 250 and
    // navigationHeight 300 starts at 1080x1350. Without coordinates the size is zero and the
    // animation only fades.
    val initialSize: IntSize = if (imageLayout != null) {
        IntSize(
            imageLayout.size.width,
            imageLayout.size.height + statusTop + navigationHeight
        )
    } else {
        IntSize.Zero
    }
    val initialOffset: Offset = if (imageLayout == null) {
        Offset.Zero
    } else {
        // Coordinates are read only while still attached; a detached layout leaves coordinates
        // null and the offset falls back to zero.
        if (imageLayout.isAttached) {
            coordinates = imageLayout
        }
        // The y offset is shifted up by statusTop so the image area below the top bar lines up
        // with the page image; a page image at root y 600 with statusTop 250 starts at y 350.
        coordinates?.let { coords ->
            coords.positionInRoot().let { Offset(it.x, it.y - statusTop) }
        } ?: Offset.Zero
    }
    val view = LocalView.current
    // The target size is the root view's size in pixels, which the size interpolation below
    // reaches at ratio 1.
    val fullScreenSize = IntSize(
        width = view.width,
        height = view.height
    )
    JaneTheme(true) {
        DealDetailsFullImages(
            list = imagesArg,
            modifier = modifier,
            initialSize = initialSize,
            initialOffset = initialOffset,
            finalSize = fullScreenSize,
            fullScreenChanged = { navigation(DetailsEvent.ShowFullScreen(false)) },
            initialPosition = state.imagePosition,
            imageSelected = { navigation(DetailsEvent.ImageSelected(it)) },
            dismissAnimationFinished = { navigation(DetailsEvent.FullScreenImagesDismissed) },
        )
    }
}

@OptIn(ExperimentalSnapperApi::class)
@Composable
fun DealDetailsFullImagesLazyRow(
    images: List<DealDetailsUiImage>,
    zoomMapState: Map<Int, ZoomableState>,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    onDismiss: (() -> Unit)? = null
) {
    // snapIndex limits each fling to one neighbour: a fling from index 3 aimed at 7 stops at 4.
    val snapperFlingBehavior = rememberSnapperFlingBehavior(
        lazyListState = listState,
        snapIndex = { _, startIndex, targetIndex -> targetIndex.coerceIn(startIndex - 1, startIndex + 1) }
    )
    LazyRow(
        modifier = modifier, state = listState,
        flingBehavior = snapperFlingBehavior,
    ) {
        items(images.size) {
            // getValue throws when the map lacks an index, so zoomMapState must hold an entry for
            // every position in images.
            DealDetailsFullImage(image = images[it], it, state = zoomMapState.getValue(it), onDismiss = onDismiss)
        }
    }
}

@Composable
internal fun DealDetailsFullImage(
    image: DealDetailsUiImage,
    index: Int,
    modifier: Modifier = Modifier,
    state: ZoomableState = rememberZoomableState(),
    onDismiss: (() -> Unit)? = null,
) {
    // Keyed on the image so a new image starts again from its own aspect ratio; ImageMedia
    // receives this state as ratio.
    val ratioValue = remember(image) { mutableStateOf(image.aspectRatio) }
    val url = image.url
    // Keyed on the url and passed as Zoomable's third argument: false while ImageMedia loads and
    // true once its success callback runs.
    val loaded = remember(url) { mutableStateOf(false) }
    // The description uses a 1-based number, so index 0 is read as image 1.
    val dealDetailsDesc = stringResource(R.string.deal_detail_detail_desc, (index + 1).toString())
    Zoomable(
        modifier.clearAndSetSemantics { contentDescription = dealDetailsDesc },
        state,
        loaded.value,
        dismissGestureEnabled = true,
        onDismiss = {
            onDismiss?.invoke()
            true
        }
    ) {
        ImageMedia(
            ImageType.Full(image.url),
            modifier = Modifier.clip(RoundedRectDp(0.dp)),
            defaultAspectRatio = image.aspectRatio,
            ratio = ratioValue,
            onLoading = { loaded.value = false },
        ) { _, _, _ ->
            loaded.value = true
        }
    }
}

@Composable
fun DealDetailsFullImagesTopBar(
    currentPosition: Int,
    totalCount: Int,
    modifier: Modifier = Modifier,
    closeClick: (() -> Unit)? = null
) {
    val padding: Dp = Dimens.spacing2
    Column(
        modifier
            .fillMaxWidth(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Black strip the height of the status bar inset, matching the black status bar set while
        // full screen.
        Box(
            Modifier
                .fillMaxWidth(1f)
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(JaneColors.Black)
        )
        Box(
            Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = padding)
                .height(DetailsFullImagesTop)
        ) {
            IconButton(
                onClick = { closeClick?.invoke() },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(DetailsFullCloseSize)
                    .background(JaneColors.surface.copy(alpha = .6f))
                    .align(Alignment.CenterEnd)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_light),
                    contentDescription = stringResource(R.string.generic_close),
                    tint = Color.White
                )
            }
            // Horizontal padding equal to the close button's size keeps the centered counter from
            // running under the button at the end edge.
            Text(
                stringResource(
                    R.string.deal_detail_image_indicator,
                    currentPosition,
                    totalCount
                ),
                Modifier
                    .padding(horizontal = DetailsFullCloseSize)
                    .fillMaxWidth()
                    .padding(vertical = padding)
                    .align(Alignment.Center),
                JaneColors.textTertiary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

@Composable
fun DealDetailsFullImageThumbs(
    images: List<DealDetailsUiImage>,
    position: Int,
    modifier: Modifier = Modifier,
    imageSelected: ((Int) -> Unit)? = null,
) {
    // The 16dp bottom padding must stay equal to the extra height added in
    // DetailsFullImagesThumbnails, or the start size no longer matches the thumbnail strip.
    DealImageThumbs(
        images = images,
        modifier = modifier
            .navigationBarsPadding()
            .padding(bottom = 4 * 4.dp),
        imagePosition = position,
        imageSelected = imageSelected,
    )
}

@Composable
fun DealDetailsFullImagesStatusBar(
    isFullScreen: Boolean = false,
) {
    // This works on Android M (API 23) and beyond
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val systemUiController = rememberSystemUiController()
        val statusColor = JaneColors.statusBarColor
        val navigationStatusColor = JaneColors.navigationBarColor
        val lightIcons = LocalContext.current.resources.getBoolean(R.bool.lightStatusIcons)
        // In full screen the status bar turns black with darkIcons false; otherwise darkIcons
        // follows the lightStatusIcons resource. With usePartialFullScreen the navigation bar
        // drops to 30% alpha.
        DisposableEffect(isFullScreen) {
            val color = if (isFullScreen) JaneColors.Black else statusColor
            val lightIconStatus = !isFullScreen && lightIcons
            systemUiController.setStatusBarColor(color, lightIconStatus)
            if (usePartialFullScreen) {
                systemUiController.setNavigationBarColor(
                    if (isFullScreen) navigationStatusColor.copy(alpha = 0.3f) else navigationStatusColor,
                    darkIcons = !isFullScreen && lightIcons,
                )
            }
            // Restores the page colors when the flag changes, before the next effect runs, and
            // when this composable leaves composition.
            onDispose {
                systemUiController.setStatusBarColor(statusColor, lightIcons)
                if (usePartialFullScreen) {
                    systemUiController.setNavigationBarColor(navigationStatusColor, darkIcons = lightIcons)
                }
            }
        }
    }
}

@Composable
internal fun DealDetailsFullImages(
    list: List<DealDetailsUiImage>,
    modifier: Modifier = Modifier,
    initialSize: IntSize = IntSize.Zero,
    initialOffset: Offset = Offset.Zero,
    finalSize: IntSize = IntSize.Zero,
    shouldDelayFullScreen: Boolean = false,
    fullScreenChanged: (() -> Unit)? = null,
    initialPosition: Int = 0,
    imageSelected: ((Int) -> Unit)? = null,
    dismissAnimationFinished: (() -> Unit)? = null,
) {
    val size = list.size
    // key(size) gives a fresh set of states whenever the image count changes, and key(it) gives
    // each index its own remembered ZoomableState.
    val zoomMapState: Map<Int, ZoomableState> = key(size) {
        (0 until size).associateWith { key(it) { rememberZoomableState() } }
    }
    val listState = rememberLazyListState(initialPosition)
    // Saved across recreation and set to true after the enter animation, so it is not replayed;
    // starting it true skips the animation and starts the ratio at 1.
    val hasEnterAnimRun = rememberSaveable {
        mutableStateOf(shouldDelayFullScreen)
    }
    val imageFullRatio = remember { Animatable(if (hasEnterAnimRun.value) 1f else 0f) }
    // Stays true while shown; the close button, back press and dismiss gesture set it false, which
    // starts the exit in the effect below.
    var pendingShowState by remember { mutableStateOf(true) }
    val innerCloseListener: () -> Unit = { pendingShowState = false }
    val backgroundColor = JaneColors.surface
    Box(
        modifier
            .fillMaxSize()
            .drawBehind { drawRect(backgroundColor.copy(alpha = imageFullRatio.value)) }
    ) {
        // Interpolated sizing applies only while the ratio animates and both sizes are known;
        // otherwise the content fills the box.
        val animRunning: Boolean by remember(imageFullRatio) {
            derivedStateOf {
                imageFullRatio.isRunning && initialSize != IntSize.Zero
                        && finalSize != IntSize.Zero
            }
        }
        val contentModifier = if (animRunning) {
            // Linear interpolation by the ratio: at 0.5, heights 1350 to 2400 give 1875, and a y
            // offset of 350 becomes a translation of 175, reaching full size and zero translation
            // at 1.
            val width = imageFullRatio.value * (finalSize.width - initialSize.width) + initialSize.width
            val height = imageFullRatio.value * (finalSize.height - initialSize.height) + initialSize.height
            val contentSize = with(LocalDensity.current) { DpSize(width.toDp(), height.toDp()) }
            Modifier
                .graphicsLayer {
                    translationX = initialOffset.x * (1f - imageFullRatio.value)
                    translationY = initialOffset.y * (1f - imageFullRatio.value)
                }
                .size(contentSize)
        } else {
            Modifier
                .fillMaxSize()
        }
        DealDetailsFullImagesLazyRow(list, zoomMapState, contentModifier, listState, innerCloseListener)
        // The thumbnails and top bar fade in and out with the same ratio as the background.
        DealDetailsFullImageThumbs(
            list,
            initialPosition,
            Modifier
                .align(Alignment.BottomCenter)
                .graphicsLayer { alpha = imageFullRatio.value },
            imageSelected
        )
        // A 1-based position for the counter, taken from the first visible item.
        val currentPosition by remember(listState) {
            derivedStateOf { listState.firstVisibleItemIndex + 1 }
        }
        DealDetailsFullImagesTopBar(
            currentPosition,
            list.size,
            Modifier.graphicsLayer { alpha = imageFullRatio.value },
            innerCloseListener
        )
    }
    // report the shown image once scrolling stops
    val scrollInProgress = listState.isScrollInProgress
    // Keyed on scrolling, so the index is reported when each scroll stops and once on first
    // composition, when no scroll is running.
    DisposableEffect(scrollInProgress) {
        if (!scrollInProgress) imageSelected?.invoke(listState.firstVisibleItemIndex)
        onDispose { }
    }
    BackHandler(onBack = innerCloseListener)
    // The exit snaps to 0 when the user has moved off the starting image, since the page bounds
    // then belong to another image, and animates back only when still on it; fullScreenChanged
    // runs after either.
    LaunchedEffect(pendingShowState) {
        if (pendingShowState) {
            if (!hasEnterAnimRun.value) {
                imageFullRatio.animateTo(1f)
                hasEnterAnimRun.value = true
            }
        } else {
            if (listState.firstVisibleItemIndex != initialPosition) {
                imageFullRatio.snapTo(0f)
            } else {
                imageFullRatio.animateTo(0f)
            }
            fullScreenChanged?.invoke()
        }
    }
    // Suspends until this composable leaves composition, whatever the cause, and then reports
    // dismissAnimationFinished from the finally block.
    LaunchedEffect(Unit) {
        try {
            awaitCancellation()
        } finally {
            dismissAnimationFinished?.invoke()
        }
    }
    // rememberLazyListState uses initialPosition only on first composition, so later changes are
    // applied by scrolling here.
    LaunchedEffect(initialPosition) {
        listState.scrollToItem(initialPosition)
    }
}
