/*
 * Success callback for an image load that stores the drawable's width-to-height ratio and marks
 * the image as loaded, using two shared Compose states.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.MutableState
import coil.request.ImageRequest
import coil.request.SuccessResult

class DealDetailsFullImageLoaded(
    private val aspectRatio: MutableState<Float>,
    private val imageLoaded: MutableState<Boolean>
) : (ImageRequest, SuccessResult) -> Unit {
    override fun invoke(request: ImageRequest, result: SuccessResult) {
        val it = result.drawable
        // 0 means the size is unknown and no aspect ratio is applied
        aspectRatio.value = if (it.intrinsicWidth > 0 && it.intrinsicHeight > 0) {
            // Float division, so a 1200 by 800 drawable gives 1.5 rather than integer 1.
            it.intrinsicWidth / it.intrinsicHeight.toFloat()
        } else {
            0f
        }
        imageLoaded.value = true
    }
}
