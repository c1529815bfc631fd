/*
 * Rewrites image URLs for delivery. checkCloudinary inserts a quality, size and crop segment into
 * URLs on recognised asset hosts and returns any other URL unchanged. getSquareUrl, with its
 * squareUrl property, derives the name of an image's square variant. Both return null for a null
 * input.
 */
package com.prirotec.android.kotlinx

import timber.log.Timber

fun checkCloudinary(url: String?, width: Int? = null, height: Int? = null, crop: String? = null, highQuality: Boolean = false): String? {
    if (url == null) {
        return null
    }
    // Picks the index of the slash-separated segment after which the segment is inserted, where 0
    // means the host is not recognised. The checks run in order, so the more specific host
    // patterns win over the broader ones.
    val markerIndex = when {
        url.contains("res.cloudinary.com") -> {
            when {
                url.contains("/example-dev/image/upload") -> {
                    5
                }
                else -> {
                    3
                }
            }
        }
        url.contains("cloud.assets-host.example/image/upload") || url.contains("cloud.assets-host.example/video/upload") -> {
            4
        }
        url.contains("cloud.assets-host.example") -> {
            2
        }
        url.contains("mkt.assets-host.example") -> {
            4
        }
        else -> {
            0
        }
    }

    return if (markerIndex != 0) {
        val paths = url.split("/")
        val newString = StringBuilder()
        paths.forEachIndexed { idx, str ->
            newString.append(str)
            if (idx < paths.size - 1) {
                newString.append("/")
            }
            // Example: a URL splits into https:, "", host, account, image, upload, v1, x.jpg. With
            // index 5, width 200 and height 100, it becomes
            // .../upload/q_auto,f_auto,w_200,h_100/v1/x.jpg.
            if (idx == markerIndex) {
                if (highQuality) {
                    newString.append("q_auto:good")
                } else {
                    newString.append("q_auto,f_auto")
                }
                // Size is added only when both width and height are given. Crop is used only then,
                // and only if it is not empty.
                if (width != null && height != null) {
                    newString.append(",w_${width},h_${height}")

                    crop?.takeUnless(String::isEmpty)?.let { cropMode -> newString.append(",c_$cropMode") }
                }
                newString.append("/")
            }
        }

        newString.toString().also { cloudinaryString -> Timber.i("Optimized image through cloudinary: $url optimized $cloudinaryString") }
    } else {
        url
    }
}

fun getSquareUrl(imageUrl: String?): String? {
    imageUrl ?: return null
    // Without a dot in the last path part the whole URL is the stem and the extension is empty.
    var lastDot = imageUrl.lastIndexOf('.')
    if (lastDot == -1 || lastDot < imageUrl.lastIndexOf('/')) {
        lastDot = imageUrl.length
    }
    val imageStart = imageUrl.substring(0, lastDot)
    val imageExt = imageUrl.substring(lastDot)
    // Every "thumb" in the stem is replaced, so img_thumb.jpg becomes img_square_thumb_square.jpg,
    // while pic.png becomes pic_square.png.
    return if (imageStart.endsWith("thumb")) {
        val squareThumb = "square_thumb_square"
        imageStart.replace("thumb", squareThumb) + imageExt
    } else {
        "${imageStart}_square$imageExt"
    }
}

val String?.squareUrl: String?
    @JvmName("squareUrlValue") get() = getSquareUrl(this)
