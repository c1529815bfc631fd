package com.prirotec.android.core.ui.common

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Font sizes AutoResizeText may use: from max down to min, step by step. */
data class FontSizeRange(
    val min: TextUnit,
    val max: TextUnit,
    val step: TextUnit = 1.sp,
)

/**
 * Text that shrinks its font, one step at a time from the range's max, until it fits its lines;
 * it stops at the range's min. It is drawn only once a size that fits is found.
 */
@Composable
fun AutoResizeText(
    text: String,
    fontSizeRange: FontSizeRange,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    /**
     * Keyed on text and range, so new text or a new range starts again from max and stays hidden
     * until it fits.
     */
    var fontSize by remember(text, fontSizeRange) { mutableStateOf(fontSizeRange.max) }
    var readyToDraw by remember(text, fontSizeRange) { mutableStateOf(false) }
    /**
     * softWrap is on only when more than one line is allowed, so single-line text overflows
     * sideways and shrinks.
     */
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw) drawContent() },
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        softWrap = maxLines > 1,
        style = style,
        fontSize = fontSize,
        onTextLayout = { result ->
            val smaller = fontSize.value - fontSizeRange.step.value
            if (result.hasVisualOverflow && smaller >= fontSizeRange.min.value) {
                // Each overflowing layout triggers another one a step smaller. With max 20sp, min
                // 12sp and step 1sp, that is at most 8 relayouts.
                fontSize = smaller.sp
            } else {
                // Reached when the text fits or the next step would go below min, so text still
                // overflowing at min is drawn anyway.
                readyToDraw = true
            }
        },
    )
}
