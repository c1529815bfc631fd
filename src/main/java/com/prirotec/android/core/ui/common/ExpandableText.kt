/*
 * Shows text collapsed to a set number of lines and, when it is cut off, trims it so a "more"
 * label fits at the end of the last visible line. Two Text composables share a Box, and each one's
 * onTextLayout stores its layout result in state. A DisposableEffect reads both results to work
 * out the cut point and the label's offset. Those values feed back into the first Text, so
 * collapsed overflowing text is laid out at least twice before it settles.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    expanded: Boolean = false,
    minimizedMaxLines: Int = 2,
    ellipsisText: String = stringResource(id = R.string.ellipsize_more),
    ellipsisColor: Color = JaneColors.tertiary,
    ellipsisClick: (() -> Unit)? = null,
    ellipsizedCallback: ((Boolean) -> Unit)? = null,
) {
    // Keyed on text and expanded, so new text or a toggle clears the old cut and the full text is
    // measured again.
    val cutText = remember(text, expanded) { mutableStateOf<String?>(null) }
    val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val seeMoreResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    val seeMoreOffset = remember(text, expanded) { mutableStateOf<Offset?>(null) }

    // Reruns when either layout changes. The label's layout only arrives after its first
    // measurement, so the cut can only be computed once both texts have been measured.
    DisposableEffect(text, expanded, textLayoutResult.value, seeMoreResult.value) {
        val minimizedBreakingLineIndex = minimizedMaxLines - 1
        val seeMoreSizeResult = seeMoreResult.value
        val textLayoutResultValue = textLayoutResult.value
        // A line count equal to minimizedMaxLines means layout reached the limit, and
        // isLineEllipsized confirms that the last line was actually truncated. With
        // minimizedMaxLines = 2, the breaking index is 1.
        if (!expanded
            && textLayoutResultValue != null
            && seeMoreSizeResult != null
            && minimizedBreakingLineIndex + 1 == textLayoutResultValue.lineCount
            && textLayoutResultValue.isLineEllipsized(minimizedBreakingLineIndex)
        ) {
            // visibleEnd = true gives the end of the visible characters. The +1 cancels the
            // decrement at the top of the loop, so the first position checked is that end.
            var lastCharIndex: Int = textLayoutResultValue.getLineEnd(minimizedBreakingLineIndex, true) + 1

            // Step back until the see more label fits after the cut on the same line
            val seeMoreWidth = seeMoreSizeResult.size.width
            var cutLeft: Float
            // Example: with a text width of 300 and a label width of 60, this steps left until a
            // cursor's left edge is at or below 240.
            do {
                lastCharIndex--
                cutLeft = textLayoutResultValue.getCursorRect(lastCharIndex).left
            } while (cutLeft > textLayoutResultValue.size.width - seeMoreWidth)

            // x puts the label just after the cut, and y lines up the label's first baseline with
            // the text's last baseline.
            seeMoreOffset.value = Offset(
                x = cutLeft,
                y = textLayoutResultValue.lastBaseline - seeMoreSizeResult.firstBaseline
            )
            // These state values persist until text or expanded changes, so a later layout of the
            // shorter string that no longer counts as ellipsized keeps this cut.
            cutText.value = text.substring(startIndex = 0, endIndex = lastCharIndex)
        }

        // Runs on every rerun, so the same value can be reported repeatedly.
        ellipsizedCallback?.invoke(seeMoreOffset.value != null)
        onDispose { }
    }

    Box(modifier = modifier) {
        Text(
            text = cutText.value ?: text,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (expanded) Int.MAX_VALUE else minimizedMaxLines,
            onTextLayout = { textLayoutResult.value = it },
            style = style
        )
        // The label is composed before an offset exists so that it can be measured, and alpha
        // keeps it invisible until then.
        if (!expanded) {
            Text(
                modifier = Modifier
                    .then(
                        seeMoreOffset.value?.let {
                            Modifier.offset { IntOffset(it.x.toInt(), it.y.toInt()) }
                        } ?: Modifier)
                    .then(ellipsisClick?.let {
                        Modifier.clickable { it() }
                    } ?: Modifier)
                    .alpha(if (seeMoreOffset.value != null) 1f else 0f),
                text = ellipsisText,
                color = ellipsisColor,
                fontSize = fontSize,
                fontStyle = fontStyle,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                letterSpacing = letterSpacing,
                lineHeight = lineHeight,
                onTextLayout = { seeMoreResult.value = it },
                style = style
            )
        }
    }
}
