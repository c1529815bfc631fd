/*
 * Draws a note block: a coloured vertical bar, a gap, then caller content in a row. JaneNote
 * builds the row, and SimpleJaneNote fills it with a bold, primary-coloured localized note label
 * followed by the given text.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun JaneNote(
  modifier: Modifier = Modifier,
  barColor: Color = JaneColors.warning,
  barWidth: Dp = 4.dp,
  barMargin: Dp = 16.dp,
  content: @Composable RowScope.() -> Unit
) {
  // IntrinsicSize.Min makes the row as tall as its tallest child's minimum intrinsic height, which
  // gives the bar a bounded height to fill.
  Row(
    modifier = modifier.height(IntrinsicSize.Min),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // The bar has no content of its own, so fillMaxHeight makes it match the content's height
    // rather than collapse to zero.
    Box(
      modifier = Modifier
        .width(barWidth)
        .background(barColor)
        .fillMaxHeight()
    )
    Spacer(modifier = Modifier.width(barMargin))
    content()
  }
}

@Composable
fun SimpleJaneNote(
  text: String,
  modifier: Modifier = Modifier,
  barColor: Color = JaneColors.warning,
  barWidth: Dp = 4.dp,
  barMargin: Dp = 16.dp
) {
  JaneNote(
    modifier = modifier,
    barColor = barColor,
    barWidth = barWidth,
    barMargin = barMargin
  ) {
    val annotatedText = buildAnnotatedString {
      // Only the label gets the semibold primary style; the space and the body text after this
      // block use the Text's default style.
      withStyle(SpanStyle(color = MaterialTheme.colors.primary, fontWeight = FontWeight.SemiBold)) {
        append(stringResource(id = R.string.note))
      }
      append(" ")
      append(text)
    }
    Text(
      annotatedText,
      lineHeight = Dimens.textLineHeight,
      style = MaterialTheme.typography.body1
    )
  }
}
