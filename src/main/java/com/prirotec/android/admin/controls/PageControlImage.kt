/*
 * Lays out an image control in a centered Box whose click handling and padding come from common(),
 * picking tablet or phone dimensions before sizing the image. A single hasText flag, computed
 * once, decides both whether a loading indicator shows and whether a text overlay is drawn. The
 * overlay is emitted after the image, so the Box stacks it on top.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.enums.PageTextAlignment
import com.prirotec.android.api.services.enums.PageTextFont
import com.prirotec.android.api.services.enums.PageTextFontWeight
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.JaneImageLoading

// Image honors preferredWidth/preferredHeight (plus tablet variants when
// isTablet), an optional aspect-fit content scale, and can overlay a
// PageControlText on top of the image when text is non-blank.

@Composable
fun PageControlImage(
    modifier: Modifier = Modifier,
    item: DtoPageControlItem.Image = DtoPageControlItem.EMPTY_IMAGE,
    onClick: ((DtoPageControlItem) -> Unit)? = null,
    isTablet: Boolean = isPageTablet()
) {
    // Image with optional text overlay, both centered in the control.
    Box(
        modifier = modifier.common(item, onClick),
        contentAlignment = Alignment.Center
    ) {
        // isNullOrBlank treats null, empty and whitespace-only text alike as no text.
        val hasText = !item.text.isNullOrBlank()
        // A tablet value is used only when it is positive, e.g. isTablet with tabletPreferredWidth
        // 0 and preferredWidth 70 gives 70.
        val effectiveWidth = if (isTablet && item.tabletPreferredWidth > 0) item.tabletPreferredWidth else item.preferredWidth
        // Same rule as the width; a resulting height of 0 gives a zero-height image, because
        // height, unlike width, has no fill fallback.
        val effectiveHeight = if (isTablet && item.tabletPreferredHeight > 0) item.tabletPreferredHeight else item.preferredHeight

        // A width of 0 means fill the parent's width; otherwise it is fixed, e.g. 70 and 70 give a
        // 70.dp square.
        val imageBox =
            Modifier
                .height(effectiveHeight.dp)
                .then(if (effectiveWidth == 0) Modifier.fillMaxWidth() else Modifier.width(effectiveWidth.dp))

        // A null url becomes an empty string; Crop fills the box and may cut edges, while Fit
        // keeps the whole image visible.
        JaneImage(
            url = item.url.orEmpty(),
            modifier = imageBox,
            // Loading indicator only when there's no text overlay.
            loadingContent = { if (!hasText) JaneImageLoading() },
            scale = if (item.preserveAspectRatio) ContentScale.Fit else ContentScale.Crop
        )

        if (hasText) {
            // let yields a non-null String, since the hasText check does not narrow the type of
            // item.text.
            item.text?.let { text ->
                PageControlText(
                    modifier = Modifier.fillMaxWidth(),
                    text = text,
                    alignment = item.alignment,
                    textColorLight = item.textColorLight,
                    textColorDark = item.textColorDark,
                    fontSize = item.fontSize,
                    fontName = item.fontName,
                    fontWeight = item.fontWeight
                )
            }
        }
    }
}

// Preview data: a sized image with a text overlay.
private val testImage =
    DtoPageControlItem.Image(
        paddingLeft = 16,
        paddingTop = 0,
        paddingRight = 16,
        paddingBottom = 16,
        url = "https://i.ibb.co/VHVPFQF/blackcircle.png",
        preferredWidth = 70,
        preferredHeight = 70,
        text = "1",
        textColorLight = "#000000ff",
        textColorDark = "#000000ff",
        alignment = PageTextAlignment.CENTER,
        fontSize = 24,
        fontName = PageTextFont.MILLER,
        fontWeight = PageTextFontWeight.BOLD,
        preserveAspectRatio = false,
        tabletPreferredWidth = 70,
        tabletPreferredHeight = 70
    )
