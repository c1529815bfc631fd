/*
 * Shows a gift-card design picker: a heading, a horizontal row of thumbnails built from a
 * SelectorUiTrait's options, and a large preview of the selected option's image. A tapped
 * thumbnail reports the trait id and option id through onOptionSelected. The highlight and preview
 * follow the trait passed in, so they change only when the caller supplies an updated trait. When
 * selectedId changes, a LaunchedEffect uses the row's LazyListState to scroll the selected
 * thumbnail toward the middle of the row.
 */
package com.prirotec.android.ui.account.giftcard.sections

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.options.SelectorUiOption
import com.prirotec.android.ui.options.SelectorUiTrait

val GiftCardBorder = 2.dp
val GiftCardPadding = 6.dp
val GiftCardImgSize = 56.dp
/**
 * Adds to 2 + 6 + 56 = 64dp. This is one side's padding plus the border plus the image, not the
 * full 68dp slot. It is used only to work out the scroll offset.
 */
val GiftCardItemSize = GiftCardBorder + GiftCardPadding + GiftCardImgSize

@Composable
fun GiftCardDesign(
    trait: SelectorUiTrait,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    onOptionSelected: ((traitId: Long, optionId: Long) -> Unit)? = null,
) {
    // Used as the row's start and end content padding, so the first and last thumbnails are inset
    // from the screen edges.
    val spacing2 = Dimens.spacing2
    // Multiplied by 4 (16dp) for the heading and preview insets, and also added into itemOffset
    // below.
    val padding = 4.dp

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Caps the content width on tablets; the outer Box centres the capped column.
        Column(
            modifier = Modifier.sizeIn(maxWidth = Dimens.tabletMaxWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.select_a_design),
                modifier = Modifier
                    .padding(padding * 4)
                    .semantics(false) { heading() },
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.body2,
            )
            LazyRow(
                modifier = Modifier.testTag("DESIGNS_TEST_TAG"),
                contentPadding = PaddingValues(start = spacing2, end = spacing2),
                state = listState,
            ) {
                items(
                    items = trait.options,
                ) { option ->
                    val isSelected = trait.selectedOption == option
                    GiftCardImageDesign(
                        option = option,
                        isSelected = isSelected,
                        onClick = { optionId: Long ->
                            onOptionSelected?.invoke(trait.trait.id, optionId)
                        },
                    )
                }
            }
            val roundedCornerShape = RoundedCornerShape(Dimens.spacing3)
            // Falls back to an empty url when no option is selected.
            JaneImage(
                url = trait.selectedOption?.option?.imageUrl.orEmpty(),
                modifier = Modifier
                    .padding(start = padding * 4, end = padding * 4, top = Dimens.spacing6)
                    .border(1.dp, JaneColors.gray4, roundedCornerShape)
                    .aspectRatio(1.6f)
                    .clip(roundedCornerShape),
            )
        }
    }
    val density = LocalDensity.current
    // For example, at density 2: 4dp gives 8px and 64dp gives 128px, halved to 64px, so itemOffset
    // is 72px.
    val itemOffset = with(density) { padding.roundToPx() + GiftCardItemSize.roundToPx() / 2 }

    // Scroll so that the selected design ends up centered in the row.
    LaunchedEffect(trait.selectedId) {
        // Negative half the row's visible width, read from the layout when the effect starts. For
        // example, a 1080px viewport gives -540.
        val viewportCenterOffset = -(listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset) / 2
        // Returns -1 when no option matches selectedId; the guard below skips scrolling in that
        // case.
        val indexOfSelectedItem = trait.options.indexOfFirst { it.option.id == trait.selectedId }
        if (indexOfSelectedItem >= 0) {
            // The scroll offset is itemOffset plus the negative half-viewport, for example 72 -
            // 540 = -468. A negative offset leaves the item's start that many pixels inside the
            // viewport, putting the thumbnail near the centre.
            listState.animateScrollToItem(indexOfSelectedItem, itemOffset + viewportCenterOffset)
        }
    }
}

@Composable
fun ColumnScope.GiftCardDesign2(
    trait: SelectorUiTrait?,
    onOptionSelected: ((traitId: Long, optionId: Long) -> Unit)? = null,
) {
    // A null trait emits nothing. Otherwise the default modifier and a fresh remembered list state
    // are used.
    if (trait != null) {
        GiftCardDesign(
            trait = trait,
            onOptionSelected = onOptionSelected,
        )
    }
}

@Composable
private fun GiftCardImageDesign(
    option: SelectorUiOption,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: (optionId: Long) -> Unit = {},
) {
    // Read once here because stringResource can only be called in composable scope, not inside the
    // semantics lambda.
    val clearDescription = stringResource(R.string.selected)
    Box(
        modifier = modifier
            .padding(start = GiftCardPadding, end = GiftCardPadding)
            .size(GiftCardImgSize)
            .then(
                if (isSelected) {
                    // The border draws inside the fixed 56dp box, so selecting an item does not
                    // change its size or shift the row.
                    Modifier.border(
                        width = GiftCardBorder,
                        color = JaneColors.primary,
                        shape = RectangleShape,
                    )
                } else {
                    Modifier
                },
            )
            .clickable {
                onClick.invoke(option.option.id)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        JaneImage(
            url = option.option.thumbnailUrl.orEmpty(),
            modifier = Modifier
                .fillMaxSize()
                .semantics(mergeDescendants = false) {
                    contentDescription = option.option.name
                    // Cleared for unselected thumbnails, so screen readers announce "selected"
                    // only on the current design.
                    stateDescription = if (isSelected) clearDescription else ""
                }
                .padding(GiftCardBorder),
        )
    }
}
