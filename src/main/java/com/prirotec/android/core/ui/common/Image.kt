/*
 * Composables that show a remote image through Coil, with a loading spinner, a warning icon on
 * failure or the loaded picture, cross-fading between these states. The URL overload prepares the
 * URL with checkCloudinary (and getSquareUrl when square), builds an ImageRequest with cache keys,
 * size and a listener, then hands it to the request overload. On a load error the listener swaps
 * in a fallback URL held in remembered state, which recomposes and builds a new request. In
 * tooling previews the loading state shows a bundled drawable, and an optional logo can be drawn
 * over the image.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.memory.MemoryCache
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.Transformation
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.rippleThemeInverse
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.getSquareUrl
import com.prirotec.android.ui.UiToolkit
import androidx.compose.ui.res.stringResource

@Composable
fun JaneImage(
    imageRequest: ImageRequest,
    modifier: Modifier = Modifier,
    crossFade: Boolean = true,
    scale: ContentScale = ContentScale.Crop,
    loadingContent: @Composable () -> Unit = { JaneImageLoading() },
    errorContent: @Composable () -> Unit = { JaneImageError() },
) {
    // Everything composed inside, including caller-supplied loading and error content, sees
    // rippleThemeInverse as its ripple configuration.
    CompositionLocalProvider(LocalRippleConfiguration provides rippleThemeInverse) {

        SubcomposeAsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = modifier,
            contentScale = scale,
        ) {
            // The transition records the previous and the next painter state, so the animation
            // spec below can depend on which change is happening; the request data string only
            // serves as the transition label.
            val transition = updateTransition(painter.state, imageRequest.data.toString())

            Crossfade(
                targetState = painter.state,
                animationSpec = if (crossFade &&
                    (transition.currentState is AsyncImagePainter.State.Loading && transition.targetState is AsyncImagePainter.State.Success) ||
                    (transition.currentState is AsyncImagePainter.State.Loading && transition.targetState is AsyncImagePainter.State.Error)
                ) {
                    tween()
                } else {
                    // Any other pairing, such as Success back to Loading when a new request
                    // starts, switches instantly with a zero-length tween.
                    tween(0)
                }
            ) {
                // LocalInspectionMode is true in Compose previews, where the drawable stands in
                // for the spinner.
                if (it is AsyncImagePainter.State.Loading) {
                    if (LocalInspectionMode.current) JaneDebugImage(contentScale = scale)
                    else loadingContent()
                } else if (it is AsyncImagePainter.State.Error) {
                    errorContent()
                } else {
                    // Reached for Success and also for Empty, drawing the painter over the whole
                    // slot.
                    SubcomposeAsyncImageContent(
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}

@Composable
fun JaneImageError(
    modifier: Modifier = Modifier,
    backgroundColor: Color = JaneColors.placeholderBackground,
    color: Color = JaneColors.placeholder
) {
    // The warning icon is centred on the placeholder background and gets the localised error
    // string as its accessibility description.
    NonLoadedContainer(modifier = modifier, backgroundColor = backgroundColor) {
        Icon(
            painter = painterResource(R.drawable.ic_warning),
            contentDescription = stringResource(R.string.error),
            tint = color,
        )
    }
}

@Composable
fun JaneImageLoading(
    modifier: Modifier = Modifier,
    backgroundColor: Color = JaneColors.placeholderBackground,
    color: Color = JaneColors.placeholder,
    size: Dp = 36.dp
) {
    NonLoadedContainer(
        modifier = modifier,
        backgroundColor = backgroundColor
    ) {
        // The spinner keeps its fixed size, 36 dp by default, whatever the size of the container.
        CircularProgressIndicator(
            modifier = Modifier.size(size),
            color = color
        )
    }
}

@Composable
fun NonLoadedContainer(
    modifier: Modifier = Modifier,
    backgroundColor: Color = JaneColors.placeholderBackground,
    content: @Composable BoxScope.() -> Unit = {}
) {
    // fillMaxSize is applied after the caller's modifier, so placeholders stretch to the space the
    // image would occupy, and the background covers that whole area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center,
        content = content
    )
}

@Composable
private fun JaneDebugImage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop
) {
    // Used only by JaneImage while in inspection mode.
    Image(
        painter = painterResource(R.drawable.sneak_peek_explore),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = contentScale,
    )
}

@Composable
fun JaneImage(
    url: String,
    modifier: Modifier = Modifier,
    square: Boolean = false,
    crossFade: Boolean = true,
    key: String? = null,
    diskKey: String? = null,
    width: Int? = null,
    height: Int? = null,
    placeHolderKey: String? = null,
    cropMode: String? = null,
    allowHardware: Boolean? = null,
    urlSize: Int? = null,
    transformations: List<Transformation> = emptyList(),
    scale: ContentScale = ContentScale.Crop,
    onSuccess: (ImageRequest, SuccessResult) -> Unit = { _, _ -> },
    loadingContent: @Composable () -> Unit = { JaneImageLoading() },
    errorContent: @Composable () -> Unit = { JaneImageError() },
    shouldShowBrand: Boolean = false,
) {
    // With urlSize set it is passed as both dimensions, so urlSize 200 requests 200 by 200;
    // otherwise only the crop mode is passed.
    var croppedUrl = if (urlSize == null) {
        checkCloudinary(url, crop = cropMode)
    } else {
        checkCloudinary(url, urlSize, urlSize, cropMode)
    }
    if (square) {
        croppedUrl = getSquareUrl(croppedUrl)
    }
    // Keyed on croppedUrl, so the fallback URL written on error survives recomposition but is
    // dropped once the caller's URL or options produce a different URL.
    val urlState = remember(croppedUrl) { mutableStateOf(croppedUrl) }
    val pContext = LocalContext.current
    // Without an explicit key the cache key follows the current URL, so after a fallback the
    // memory-cache key changes to the fallback URL too.
    val keyValue = key ?: urlState.value ?: ""
    val imageRequest = ImageRequest.Builder(pContext).apply {
        data(urlState.value)
        memoryCacheKey(MemoryCache.Key(keyValue))
        // Without placeHolderKey, the entry cached under the request's own key is shown as the
        // placeholder while loading.
        placeholderMemoryCacheKey(MemoryCache.Key(placeHolderKey ?: keyValue))
        diskCacheKey(diskKey)
        listener(object : ImageRequest.Listener {
            override fun onError(request: ImageRequest, result: ErrorResult) {
                super.onError(request, result)
                UiToolkit.imageLoadFailListener.invoke(request, result.throwable)
                // The fallback is computed from the original url argument, not the cropped one;
                // writing the state recomposes and rebuilds the request.
                urlState.value = UiToolkit.computeFallbackUrl(url)
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                super.onSuccess(request, result)
                // Forwards to the caller's callback after Coil's default handling.
                onSuccess(request, result)
            }
        })
        transformations(transformations)
        // Size is set only when both dimensions are given; a single width or height is ignored.
        if (width != null && height != null) {
            size(width, height)
        }
        // Null leaves Coil's default hardware-bitmap setting in place.
        if (allowHardware != null) {
            allowHardware(allowHardware)
        }
    }.build()
    // The caller's modifier goes on the outer Box here, and the image fills it so the logo can be
    // aligned to its corner.
    if (shouldShowBrand) {
        // The brand logo is drawn over the bottom-end corner of the image.
        Box(modifier) {
            JaneImage(imageRequest, Modifier.fillMaxSize(), crossFade, scale, loadingContent, errorContent)
            Image(
                painter = painterResource(R.drawable.ic_jane_logo),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp).height(12.dp),
            )
        }
        // Returning here keeps the image from being composed a second time below.
        return
    }
    // Without the logo, the caller's modifier is applied straight to the image.
    JaneImage(
        imageRequest = imageRequest,
        modifier = modifier,
        crossFade = crossFade,
        scale = scale,
        loadingContent = loadingContent,
        errorContent = errorContent,
    )
}
