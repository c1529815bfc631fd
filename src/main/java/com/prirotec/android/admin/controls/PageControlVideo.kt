/*
 * Renders a video page control: the video is sized from the item's preferred height and aspect
 * ratio within the width its parent offers, with optional text layered over it and an optional
 * mute button in the top-right corner. Mute state is not held here. The caller passes isMuted in,
 * receives it back through onMuteClicked and recomposes with the new value. VideoView does the
 * playback.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.enums.PageTextAlignment
import com.prirotec.android.core.views.SimpleVideoView
import com.prirotec.android.kotlinx.checkCloudinary
import kotlin.math.min

/**
 * Portrait sample: 720 by 1280 gives a ratio of 0.5625, so at its preferred height of 200 the
 * video is 112.5 dp wide.
 */
private val previewItem = DtoPageControlItem.Video(
    paddingLeft = 10,
    paddingTop = 10,
    paddingRight = 10,
    paddingBottom = 10,
    url = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4",
    preferredHeight = 200,
    preferredTabletHeight = 200,
    width = 720,
    height = 1280,
    showMuteButton = true,
    text = "Test Video",
    fontSize = 24,
    textColorLight = "#000000ff",
    textColorDark = "#000000ff",
    alignment = PageTextAlignment.CENTER
)

@Composable
fun PageControlVideo(
    modifier: Modifier = Modifier,
    video: DtoPageControlItem.Video = DtoPageControlItem.EMPTY_VIDEO,
    onClick: ((DtoPageControlItem) -> Unit)? = null,
    isMuted: Boolean = true,
    onMuteClicked: ((DtoPageControlItem, Boolean) -> Unit)? = null,
    isTablet: Boolean = isPageTablet()
) {
    // Width over height; a zero height falls back to a ratio of 1 instead of dividing by zero.
    val ratio = if (video.height == 0) 1f else video.width / video.height.toFloat()
    // Tablets use their own preferred height, which acts as a ceiling because the width limit
    // below can only shrink it.
    val validHeight = if (isTablet) video.preferredTabletHeight else video.preferredHeight
    val resultHeight = validHeight.toFloat()

    // Box children stack in order, so the text draws over the video and the mute button over both.
    Box(modifier = modifier.common(video, onClick), contentAlignment = Alignment.TopStart) {
        BoxWithConstraints(modifier = Modifier.align(Alignment.Center)) {
            // Fit the video into the available width while keeping its aspect ratio
            val resultWidth = min(resultHeight * ratio, maxWidth.value)
            // With a ratio of 0.5625 and height 200: if 360 dp are available, the video stays
            // 112.5 by 200; if only 100 dp are available, it becomes 100 by about 177.8.
            val finalHeight = min(resultWidth / ratio, resultHeight)

            VideoView(
                video.url,
                modifier = Modifier.size(resultWidth.dp, finalHeight.dp),
                isMuted = isMuted
            )
        }
        // Null or blank text adds nothing to the overlay.
        video.text?.let {
            if (it.isNotBlank())
                PageControlText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    text = it,
                    alignment = video.alignment,
                    textColorLight = video.textColorLight,
                    textColorDark = video.textColorDark,
                    fontSize = video.fontSize,
                    fontName = video.fontName,
                    fontWeight = video.fontWeight,
                )
        }
        if (video.showMuteButton) {
            // The callback gets the state currently shown, not the toggled one, so flipping it is
            // up to the caller.
            IconButton(
                onClick = {
                    onMuteClicked?.invoke(video, isMuted)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.2f))
                    .size(48.dp)
                    .align(Alignment.TopEnd),
            ) {
                Icon(
                    painter = painterResource(
                        if (isMuted) R.drawable.ic_volume_mute
                        else R.drawable.ic_volume_max
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * Shows the video at url in a SimpleVideoView; when checkCloudinary is true, the url first passes
 * through the checkCloudinary helper, and that result is what the view plays.
 */
@Composable
fun VideoView(
    url: String?,
    modifier: Modifier = Modifier,
    isMuted: Boolean = true,
    checkCloudinary: Boolean = true
) {
    val finalUrl = if (checkCloudinary) {
        com.prirotec.android.kotlinx.checkCloudinary(url)
    } else url

    // In inspection mode a gray box of the same size is shown instead. Otherwise factory creates
    // the view once, and update reapplies the path and the volume (0 when muted, 1 otherwise) on
    // recomposition.
    return if (LocalInspectionMode.current) {
        Box(modifier = modifier.background(Color.Gray))
    } else AndroidView(
        factory = { SimpleVideoView(it) },
        modifier = modifier,
        update = {
            it.videoPath = finalUrl
            it.volume = if (isMuted) 0f else 1f
        }
    )
}
