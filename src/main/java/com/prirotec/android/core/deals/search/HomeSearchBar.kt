/*
 * Renders a pill-shaped search field with a cancel label beside it, centered at the top of its
 * container. The caller owns the query text. Edits, clears and the keyboard search action all go
 * back out through callbacks, so the field only ever shows the query passed in. Field focus is
 * read from a shared interaction source and used to recolor the border. An optional focus
 * requester lets the caller move focus into the field.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * RoundedCornerShape clamps the radius to half the shape's size, so 100 dp gives fully round ends
 * on any bar up to 200 dp tall.
 */
private val BarShape = RoundedCornerShape(100.dp)
/**
 * Used as the clear button size, the bar's minimum height and the field's end padding, so typed
 * text never runs under the clear button.
 */
private val ClearSize = 48.dp
private val SearchSize = 18.dp
/**
 * The field's start padding is this plus the icon size plus spacing3, which keeps text to the
 * right of the search icon.
 */
private val SearchMargin = 22.dp

@Composable
fun HomeSearchBar(
  query: String,
  modifier: Modifier = Modifier,
  onQueryChanged: (String) -> Unit = {},
  onCancelClick: () -> Unit = {},
  onSearch: (String) -> Unit = {},
  focusRequester: FocusRequester? = null,
) {
  val padding = Dimens.spacing3
  // Outer spacing around the bar and beside the cancel text
  val edgePadding = 4.dp * 4
  Box(
    modifier = modifier,
    contentAlignment = Alignment.TopCenter
  ) {
    // Row width is the tablet max width minus 16 dp (4 dp × 4), with no end padding, because the
    // cancel text supplies its own horizontal padding on that side.
    Row(
      modifier = Modifier
          .width(Dimens.tabletMaxWidth - edgePadding)
          .padding(start = edgePadding, top = edgePadding, bottom = edgePadding),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Handed to BasicTextField below so the border color follows the field's focus; remember
      // keeps the same source across recompositions.
      val interactionSource = remember { MutableInteractionSource() }
      val isFocused: Boolean by interactionSource.collectIsFocusedAsState()
      Box(
        modifier = Modifier
            .weight(1f)
            .background(if (JaneColors.isLight()) JaneColors.white else colorResource(id = R.color.secondary_text), BarShape)
            .border(1.dp, if (isFocused) JaneColors.primary else JaneColors.gray4, BarShape)
            .defaultMinSize(minHeight = ClearSize),
        contentAlignment = Alignment.CenterStart
      ) {
        // The search action sends the query parameter, not the field's own text, so it reflects
        // typing only once the caller feeds onQueryChanged results back in as query.
        BasicTextField(
          value = query,
          onValueChange = onQueryChanged,
          modifier = Modifier
              .padding(start = SearchMargin + SearchSize + padding, end = ClearSize)
              .then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier)
              .fillMaxWidth(),
          textStyle = JaneTypo.body1.copy(color = JaneColors.textPrimary, textAlign = TextAlign.Start),
          keyboardOptions = KeyboardOptions(
              imeAction = ImeAction.Search
          ),
          keyboardActions = KeyboardActions(
              onSearch = {
                onSearch.invoke(query)
              }
          ),
          singleLine = true,
          cursorBrush = SolidColor(JaneColors.primary),
          interactionSource = interactionSource
        )
        // Declared after the field in the same Box, so it is drawn over the field's start padding
        // instead of taking layout space.
        Icon(
          painter = painterResource(id = R.drawable.ic_search),
          contentDescription = null,
          modifier = Modifier
              .padding(start = SearchMargin)
              .size(SearchSize),
          tint = JaneColors.colorControlNormal
        )
        // Clearing only emits an empty string, so the text disappears only if the caller updates
        // query.
        if (query.isNotEmpty()) {
          ClearBtn(
            onClick = {
              onQueryChanged.invoke("")
            },
            modifier = Modifier.align(Alignment.CenterEnd)
          )
        }
      }
      // Gets its own interaction source and an unbounded ripple, so the press feedback can spread
      // past the text bounds.
      Text(
        text = stringResource(id = R.string.cancel),
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onCancelClick
            )
            .padding(horizontal = edgePadding, vertical = padding),
        color = JaneColors.textPrimary,
        style = JaneTypo.body1_SemiBold
      )
    }
  }
}

@Composable
fun ClearBtn(onClick: () -> Unit, modifier: Modifier = Modifier) {
  // Gives a 48 dp touch target around an 18 dp icon, and the caller places it through modifier.
  IconButton(onClick = onClick, modifier = modifier.size(ClearSize)) {
    Icon(painter = painterResource(id = R.drawable.ic_my_deal_close_search),
         contentDescription = "Clear",
         tint = JaneColors.colorControlNormal,
         modifier = Modifier.size(SearchSize))
  }
}
