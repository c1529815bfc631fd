/*
 * Renders a left-aligned, full-width text row from a string resource that calls onClick when
 * tapped, styled as a dialog action.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.theme.Dimens

internal class DialogTextButtonContent(
    private val stringRes: Int,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        val horizontalPadding = Dimens.spacing6
        // 4.dp * 4 gives 16.dp above and below the text.
        val verticalPadding = 4.dp * 4

        // clickable is the outermost modifier, so the whole padded, full-width row responds to
        // taps, not only the glyphs.
        Text(
            text = stringResource(id = stringRes),
            modifier = Modifier.clickable { onClick() }.padding(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding
            ).fillMaxWidth(),
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Left
        )
    }
}
