/*
 * Renders a centered heading with an optional secondary paragraph beneath it in a full-width
 * column. The title is always shown, while the description appears only when it has non-whitespace
 * content, so a null, empty or blank value leaves just the title.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
internal fun RewardsTitleDesc(
    title: String,
    desc: String?,
    modifier: Modifier = Modifier
) {
    // The empty semantics block with mergeDescendants makes accessibility services treat title and
    // description as one node, read together.
    Column(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = Dimens.spacing10,
                end = 16.dp,
                bottom = Dimens.spacing6
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp),
            color = JaneColors.textPrimary,
            textAlign = TextAlign.Center,
            style = JaneTypo.headline3_Miller
        )
        // isNullOrBlank also smart-casts desc to a non-null String for the Text below, so an input
        // of "  " is skipped rather than drawn as an empty gap with 16dp of padding.
        if (!desc.isNullOrBlank()) {
            Text(
                text = desc,
                modifier = Modifier.padding(top = 16.dp),
                color = JaneColors.textSecondary,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.textLineHeight,
                style = JaneTypo.body1
            )
        }
    }
}
