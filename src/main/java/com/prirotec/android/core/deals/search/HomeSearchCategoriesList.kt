/*
 * Shows a horizontally scrolling row of category bubbles, each with the title and image from a
 * UiCategory, and passes taps to an optional callback. The caller can supply the scroll state to
 * keep or drive the row's position; otherwise a state remembered here is used.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.prirotec.android.core.ui.common.NavigationBubble
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import kotlinx.collections.immutable.ImmutableList

/**
 * Each bubble gets this fixed width whatever its title, so all items in the row are the same size.
 */
internal val BubbleWidth = 80.dp

@Composable
fun HomeSearchCategoriesList(
    list: ImmutableList<UiCategory>,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onClick: ((UiCategory) -> Unit)? = null
) {
    LazyRow(
        modifier = modifier
            .padding(vertical = Dimens.spacing2)
            .fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(start = 4 * 4.dp, end = 4 * 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4 * 4.dp)
    ) {
        // Items are created by index with no key, so remembered state in each slot follows its
        // position in the list.
        items(
            count = list.size
        ) {
            val uiCategory = list[it]
            NavigationBubble(
                name = uiCategory.title,
                url = uiCategory.imageUrl,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = remember(onClick, uiCategory) {
                            { onClick?.invoke(uiCategory) }
                        }
                    )
                    .width(BubbleWidth),
                strokeWidth = 1.dp,
                strokeColor = JaneColors.gray4
            )
        }
    }
}
