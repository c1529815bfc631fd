/*
 * Wraps a NavigationBubble showing a category's title and image in a tappable modifier, so a tap
 * anywhere in the padded bubble reports that category to the caller.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.prirotec.android.core.ui.common.NavigationBubble
import com.prirotec.android.core.ui.theme.Dimens


/**
 * Draws one category bubble; each tap passes that category to onClick.
 */
@Composable
internal fun CategoryBubble(
    category: UiCategory,
    onClick: (UiCategory) -> Unit,
) {
        // clickable comes before padding, so the spacing3 inset falls inside the tap area.
        // remember keeps one interaction source across recompositions, and the unbounded ripple
        // may spread past the bubble's edges.
        NavigationBubble(
            name = category.title,
            url = category.imageUrl,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { onClick(category) },
                    indication = ripple(bounded = false),
                )
                .padding(Dimens.spacing3)
                .fillMaxWidth(),
        )
}
