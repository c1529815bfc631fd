/*
 * Holds shared Compose pieces for the Christmas dialog: the keep-shopping button label and a
 * design-time preview of the dialog content.
 */
package com.prirotec.android.ui.christmas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneTheme

// Label of the "keep shopping" button
internal val keepShoppingButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.keep_shopping))
}

@Preview
@Composable
private fun ShipsInTimeChristmasContentPreview() {
    JaneTheme {
        Surface {
            // Called without arguments, so the preview relies on the content's default parameters,
            // including its button callback.
            ShipsInTimeChristmasContent()
        }
    }
}
