/*
 * Renders one deal image through JaneImage with Fit scaling, sized by an aspect ratio that its own
 * success callback fills in once loading finishes.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage

internal class DealDetailsFullImageSlot(
    private val image: DealDetailsUiImage,
    private val aspectRatio: MutableState<Float>,
    private val imageLoaded: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // Reading aspectRatio.value here ties this composition to that state, so when the load
        // callback writes a ratio the modifier is rebuilt with it.
        val modifier2 = Modifier
            .run {
                // A zero ratio skips the aspectRatio modifier and leaves fillMaxSize alone to size
                // the image.
                if (aspectRatio.value != 0f) {
                    aspectRatio(aspectRatio.value)
                } else {
                    this
                }
            }
            .fillMaxSize()
        JaneImage(
            url = image.url ?: "",
            onSuccess = remember(aspectRatio, imageLoaded) {
                DealDetailsFullImageLoaded(aspectRatio, imageLoaded)
            },
            modifier = modifier2,
            square = image.isMain,
            urlSize = image.urlSize,
            placeHolderKey = image.placeHolderKey,
            scale = ContentScale.Fit,
            loadingContent = ComposableSingletonsDealDetailsFullImagesKt.`lambda-2`,
            errorContent = ComposableSingletonsDealDetailsFullImagesKt.`lambda-3`
        )
    }
}
