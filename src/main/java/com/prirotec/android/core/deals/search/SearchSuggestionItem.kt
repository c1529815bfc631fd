/*
 * Renders one search row whose text is drawn by a MaterialTextView hosted in Compose. A History
 * item shows its phrase as plain text. A Suggestion item's phrase goes through toSpanned as HTML,
 * which swaps each StyleSpan for a semi-bold appearance span. While loading, the text gets a
 * clipped gray shimmer and clicks are turned off.
 */
package com.prirotec.android.core.deals.search

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.google.android.material.textview.MaterialTextView
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.spans.FixTextAppearanceSpan
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.defaultShimmerTheme
import com.valentinilk.shimmer.shimmer

/**
 * Clips the shimmer so the loading highlight has rounded corners.
 */
val ShimmerShape = RoundedCornerShape(8.dp)

/**
 * Shared empty text for any item that is neither History nor Suggestion.
 */
val EmptySpan = SpannableString("")

@Composable
fun SearchSuggestionItem(
  item: UiSearchItem,
  modifier: Modifier = Modifier,
  horizontalPadding: Dp = 16.dp,
  loading: Boolean = false,
  onClick: (item: UiSearchItem) -> Unit = {},
) {
  // Overrides the shimmer theme only inside this row; alpha going 1, 0.3, 1 sweeps a faded band
  // across solid gray3.
  CompositionLocalProvider(
    LocalShimmerTheme provides
      ShimmerTheme(
        animationSpec = defaultShimmerTheme.animationSpec,
        blendMode = BlendMode.Src,
        rotation = defaultShimmerTheme.rotation,
        shaderColors =
          listOf(
            JaneColors.gray3.copy(alpha = 1f),
            JaneColors.gray3.copy(alpha = 0.3f),
            JaneColors.gray3.copy(alpha = 1f),
          ),
        shaderColorStops = defaultShimmerTheme.shaderColorStops,
        shimmerWidth = defaultShimmerTheme.shimmerWidth,
      )
  ) {
    // Clicks are disabled while loading, so placeholder rows never call onClick.
    Box(
      modifier =
        modifier
          .clickable(
            enabled = !loading,
            onClick = { onClick(item) },
          )
          .width(Dimens.tabletMaxWidth)
    ) {
      // Clipping comes before shimmer so the effect stays inside the rounded shape.
      val shimmerModifier = if (loading) Modifier.clip(ShimmerShape).shimmer() else Modifier
      AndroidView(
        factory = { context -> MaterialTextView(context, null, R.attr.textAppearanceBody1) },
        modifier =
          Modifier.padding(horizontal = horizontalPadding, vertical = Dimens.spacing3)
            .then(shimmerModifier),
        update = { view ->
          if (view.tag != item) {
            // The tag holds the last bound item, so when update reruns for an equal item the HTML
            // is not parsed again.
            view.tag = item

            view.text =
              when (item) {
                is UiSearchItem.History -> SpannableString(item.phrase)
                is UiSearchItem.Suggestion -> toSpanned(view.context, item.data.displayPhrase)
                else -> EmptySpan
              }
          }
        },
      )
    }
  }
}

/**
 * Example: "<b>piz</b>za" becomes "pizza" with the semi-bold span over 0 to 3.
 */
fun toSpanned(context: Context, text: String): SpannableString {
  val spannableString =
    SpannableString(
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The compact mode parses HTML blocks with single rather than double line breaks.
        HtmlCompat.fromHtml(
          text,
          HtmlCompat.FROM_HTML_MODE_COMPACT,
        )
      } else {
        Html.fromHtml(text)
      }
    )
  spannableString.getSpans(0, spannableString.length, StyleSpan::class.java).forEach { span ->
    val start = spannableString.getSpanStart(span)
    // Start and end are read before removeSpan, since a removed span no longer reports its range.
    val end = spannableString.getSpanEnd(span)
    spannableString.removeSpan(span)
    spannableString.setSpan(
      // Replace the style span with the semi-bold body text appearance
      FixTextAppearanceSpan(context, R.style.Body1_SemiBold, 0),
      start,
      end,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )
  }
  // Non-bold text keeps whatever spans the HTML parser produced.
  return spannableString
}
