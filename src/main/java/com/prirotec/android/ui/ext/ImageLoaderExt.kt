/*
 * Loads images into ImageViews with Coil, using loading and error drawables that are created once
 * per view and cached in view tags. loadImage mirrors the view if asked and builds the request
 * URL. It then sets cache keys, size, transformations, transition and hardware use, and enqueues
 * the request. If that fails while a fallback URL exists, it calls itself again with the fallback
 * and fallback = null. The second attempt therefore reports the error and shows the error drawable
 * instead of retrying again.
 */
package com.prirotec.android.ui.ext

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.net.toUri
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Dimension
import coil.size.Size
import coil.target.ImageViewTarget
import coil.transform.Transformation
import coil.transition.Transition
import com.prirotec.android.R
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.getSquareUrl
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.ui.UiToolkit
import com.prirotec.android.ui.drawables.ErrorDrawable
import com.prirotec.android.ui.drawables.LoadingDrawable

/**
 * The first call fixes the drawable for this view, so later calls return the cached instance even
 * if withBgColor differs.
 */
fun errorDrawable(view: ImageView, withBgColor: Boolean): Drawable {
    var drawable = view.getTag(R.integer.tag_key_error) as? Drawable
    if (drawable == null) {
        // With withBgColor the icon uses the primary colour on a transparent background; otherwise
        // both icon and background use placeholder theme colours.
        drawable = if (withBgColor) {
            ErrorDrawable(
                context = view.context,
                tintColor = view.context.getThemeColor(R.attr.colorPrimary, 0),
                backgroundColor = Color.TRANSPARENT,
            )
        } else {
            ErrorDrawable(
                context = view.context,
                tintColor = view.context.getThemeColor(R.attr.colorPlaceholder, 0),
                backgroundColor = view.context.getThemeColor(R.attr.colorPlaceholderBack, 0),
            )
        }
        view.setTag(R.integer.tag_key_error, drawable)
    }
    return drawable
}

/**
 * Same tag caching as errorDrawable, under its own tag key, producing the loading placeholder.
 */
fun loadingDrawable(view: ImageView, withBgColor: Boolean): Drawable {
    var drawable = view.getTag(R.integer.tag_key_placeholder) as? Drawable
    if (drawable == null) {
        drawable = if (withBgColor) {
            LoadingDrawable(
                context = view.context,
                tintColor = view.context.getThemeColor(R.attr.colorPrimary, 0),
                backgroundColor = Color.TRANSPARENT
            )
        } else {
            LoadingDrawable(
                context = view.context,
                tintColor = view.context.getThemeColor(R.attr.colorPlaceholder, 0),
                backgroundColor = view.context.getThemeColor(R.attr.colorPlaceholderBack, 0)
            )
        }
        view.setTag(R.integer.tag_key_placeholder, drawable)
    }
    return drawable
}

/**
 * To load the provided [url].
 *
 * @param urlSize Size of image to request
 * @param square Request square image
 * @param fallback Fallback image URL
 * @param memoryCacheKey Cache key for loaded image
 * @param onSuccess Listener called on success
 * @param xFlip Mirror the image horizontally
 */
fun ImageView.loadImage(
    url: String?,
    urlSize: Int? = null,
    square: Boolean = false,
    cropMode: String? = null,
    allowHardware: Boolean? = null,
    fallback: String? = UiToolkit.computeFallbackUrl(url),
    memoryCacheKey: String? = null,
    diskCacheKey: String? = null,
    width: Int? = null,
    height: Int? = null,
    placeholderDrawable: Drawable? = loadingDrawable(this@loadImage, false),
    placeholderCacheKey: String? = null,
    errorHolder: () -> Drawable = { errorDrawable(this@loadImage, false) },
    transformations: List<Transformation> = emptyList(),
    animateIn: Boolean = true,
    xFlip: Boolean = false,
    onSuccess: ((ImageRequest, SuccessResult) -> Unit) = { _, _ -> }
) {
    // Flips only when the requested mirroring differs from the current sign of scaleX, so repeated
    // calls with the same xFlip leave it as it is.
    if (xFlip != (scaleX < 0)) scaleX = -scaleX
    // With no fallback the URL is used as given; otherwise it passes through checkCloudinary, with
    // urlSize used for both width and height when set.
    val endpoint =
        if (fallback == null) {
            url
        } else if (urlSize != null) {
            checkCloudinary(
                url,
                width = urlSize,
                height = urlSize,
                crop = cropMode,
            )
        } else {
            checkCloudinary(
                url,
                crop = cropMode
            )
        }
    val endpointCity =
        if (square) {
            getSquareUrl(endpoint)
        } else {
            endpoint
        }

    val imageLoader = Coil.imageLoader(this.context)
    val request = ImageRequest.Builder(this.context)
        .data(endpointCity?.toUri())
        .apply {
            target(ImageViewTarget(this@loadImage))
            if (!animateIn) {
                transitionFactory(Transition.Factory.NONE)
            }
            // The placeholder may be a cached instance shared across loads, so its alpha is reset
            // to fully opaque.
            placeholder(placeholderDrawable?.apply { alpha = 255 })
            // Falls back to the final URL, or an empty string when that is null.
            memoryCacheKey(memoryCacheKey ?: (endpointCity ?: ""))
            // The key chain runs from the explicit placeholder key to the memory key, then the
            // URL.
            placeholderMemoryCacheKey(placeholderCacheKey ?: memoryCacheKey ?: (endpointCity ?: ""))
            diskCacheKey(diskCacheKey)
            listener(listener = object : ImageRequest.Listener {
                override fun onError(request: ImageRequest, error: ErrorResult) {
                    // Fallback being null marks the last attempt: either the caller gave none or
                    // this is already the retry.
                    if (fallback == null) {
                        UiToolkit.imageLoadFailListener(request, error.throwable)
                        if (placeholderDrawable != null) {
                            // The error drawable replaces the image only when a placeholder was
                            // supplied, so a null placeholder leaves the view as it is on failure.
                            setImageDrawable(errorHolder())
                        }
                    } else {
                        // The retry uses the first attempt's final URL as its memory cache key, so
                        // the fallback image is cached under the original key.
                        loadImage(
                            url = fallback,
                            urlSize = urlSize,
                            square = square,
                            cropMode = cropMode,
                            allowHardware = allowHardware,
                            fallback = null,
                            memoryCacheKey = endpointCity,
                            diskCacheKey = diskCacheKey,
                            width = width,
                            height = height,
                            placeholderDrawable = placeholderDrawable,
                            placeholderCacheKey = placeholderCacheKey,
                            errorHolder = errorHolder,
                            transformations = transformations,
                            animateIn = animateIn,
                            onSuccess = onSuccess,
                            xFlip = xFlip
                        )
                    }
                }

                override fun onStart(request: ImageRequest) {}
                override fun onCancel(request: ImageRequest) {}
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    onSuccess(request, result)
                }
            })
            // An explicit pixel size is set only when both width and height are given; otherwise
            // Coil decides the size.
            if (width != null && height != null) {
                size(Size(Dimension.Pixels(width), Dimension.Pixels(height)))
            }
            transformations(transformations)
            // A null allowHardware keeps the loader's default.
            allowHardware?.let {
                allowHardware(it)
            }
        }
        .build()

    imageLoader.enqueue(request)
}
