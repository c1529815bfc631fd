package com.prirotec.android.core.deals.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.prirotec.android.core.ui.common.NavigationBubble
import com.prirotec.android.core.ui.theme.Dimens

import kotlinx.collections.immutable.ImmutableList

/**
 * Draws one category bubble per grid index; each tap passes that category to onCategoryClick.
 */
class HomeSearchGridCategoryContent(
    private val items: ImmutableList<UiCategory>,
    private val onCategoryClick: (UiCategory) -> Unit,
) : LazyGridItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val category = items[index]

        NavigationBubble(
            name = category.title,
            url = category.imageUrl,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { onCategoryClick(category) },
                    indication = ripple(bounded = false),
                )
                .padding(Dimens.spacing3)
                .fillMaxWidth(),
        )
    }
}
