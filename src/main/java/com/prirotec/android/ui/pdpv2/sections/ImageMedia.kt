/*
 * Loads a picture from a URL into a composable that sizes itself to the picture's proportions. The
 * request is built once per image type. Its listener reports the start of loading. On success it
 * stores the picture's width-to-height ratio in the shared ratio state before passing that ratio
 * to onSuccess. The aspect ratio modifier reads that state, so a successful load resizes the slot.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.SuccessResult

/** What a media slot shows; Full is the full-size picture at url. */
sealed class ImageType {
    /**
     * A null url is passed to the request as its data as it stands.
     */
    abstract val url: String?

    data class Full(override val url: String?) : ImageType()
}

/**
 * Rounded-corner shape with the same radius on all four corners.
 */
fun RoundedRectDp(radius: Dp): Shape = RoundedCornerShape(radius)

/**
 * Loads the type's picture; ratio starts at defaultAspectRatio and takes the loaded picture's own
 * aspect ratio. onSuccess gets the request, the result and that ratio.
 */
@Composable
fun ImageMedia(
    type: ImageType,
    modifier: Modifier = Modifier,
    defaultAspectRatio: Float = 1f,
    ratio: MutableState<Float> = remember { mutableStateOf(defaultAspectRatio) },
    onLoading: () -> Unit = {},
    onSuccess: (ImageRequest, SuccessResult, Float) -> Unit = { _, _, _ -> },
) {
    val context = LocalContext.current
    // Keyed on type only, so callbacks or a ratio state passed on later recompositions reach the
    // request only once type changes.
    val request = remember(type) {
        ImageRequest.Builder(context)
            .data(type.url)
            .listener(
                onStart = { onLoading() },
                onSuccess = { request, result ->
                    val drawable = result.drawable
                    if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                        // A 1200 x 800 picture gives 1.5. A drawable without an intrinsic size
                        // reports -1, which fails the check above and keeps the previous ratio.
                        ratio.value = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                    }
                    onSuccess(request, result, ratio.value)
                },
            )
            .build()
    }
    // Fit scales the whole picture inside the slot, which already matches the picture's ratio once
    // it has loaded.
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = modifier.aspectRatio(ratio.value),
        contentScale = ContentScale.Fit,
    )
}
