/*
 * Shows the error state of an admin page and picks one of two layouts depending on whether the
 * error is a PageNotSupportedException. For an unsupported page, it shows a fixed message, a
 * primary button that opens the app market and a second button that hands off to onWebViewClick.
 * For any other error, it shows the error's title and message with a single retry button that
 * calls onRetry.
 */
package com.prirotec.android.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.repository.PageNotSupportedException
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.utils.ext.goToAppMarket
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

@Composable
fun PageControlError(
    error: Throwable,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    onWebViewClick: (() -> Unit)? = null
) {
    // Computed once per composition and reused for the text, the primary button's action and
    // label, and the extra button, so all four always agree on the mode.
    val isFlowNotSupported = error is PageNotSupportedException
    val context = LocalContext.current

    Column(
        modifier = modifier
            .padding(bottom = Dimens.mainScrollPadding)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val errorText = if (isFlowNotSupported) {
            stringResource(R.string.settings_admin_cannot_open_page)
        } else {
            // Other errors are turned into a title and message by context.extract, joined by a
            // blank line so they read as heading and body.
            val errorInfo = context.extract(error)
            "${errorInfo.title}\n\n${errorInfo.message}"
        }
        Text(
            text = errorText,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.h5,
            lineHeight = Dimens.textLineHeight,
            textAlign = TextAlign.Center
        )
        // The button is shown even when onRetry is null, in which case tapping it does nothing.
        BaseButton(
            onClick = {
                // An unsupported page can only be fixed by updating the app
                if (isFlowNotSupported) {
                    context.goToAppMarket()
                } else onRetry?.invoke()
            },
            modifier = Modifier.padding(top = Dimens.spacing8)
        ) {
            Text(
                text = stringResource(
                    if (isFlowNotSupported) R.string.update_app else R.string.try_again
                )
            )
        }
        // The web fallback appears only for unsupported pages; if onWebViewClick is null it is
        // still shown but inert.
        if (isFlowNotSupported) {
            BaseButton(
                onClick = { onWebViewClick?.invoke() },
                modifier = Modifier.padding(top = 16.dp)
            ) {
                Text(
                    text = stringResource(
                        R.string.settings_admin_open_in_web
                    )
                )
            }
        }
    }
}
