/*
 * Shows a modal confirmation that an account was deleted, with a heading, a secondary message and
 * an OK button. The wrapper puts the content in a Compose Dialog and passes the same dismiss
 * callback to both.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * A back press, a tap outside and the OK button all call onDismiss. The caller must stop composing
 * this dialog there, because a Dialog stays visible for as long as it is in composition.
 */
@Composable
fun ProfileDeleteSuccessDialog(
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss
    ) {
        ProfileDeleteSuccessDialogContent(
            onDismiss = onDismiss
        )
    }
}

/**
 * Kept apart from the Dialog wrapper so it can be composed alone. With the default arguments, the
 * OK button does nothing.
 */
@Composable
fun ProfileDeleteSuccessDialogContent(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {}
) {
    // The caller's modifier styles only the Surface; the inner Column always uses its own padding
    // and full width.
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.large
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(
                    horizontal = Dimens.spacing6,
                    vertical = Dimens.spacing10
                )
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(id = R.string.account_deleted),
                style = JaneTypo.headline4_MillerSemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.semantics {
                    heading()
                }
            )
            Text(
                text = stringResource(R.string.account_deleted_message),
                style = JaneTypo.body1,
                textAlign = TextAlign.Center,
                color = JaneColors.textSecondary,
                lineHeight = Dimens.textLineHeight,
                modifier = Modifier
                    .padding(top = Dimens.spacing6)
                    .fillMaxWidth()
            )
            // Pressing OK runs the same callback as dismissing the dialog, so closing has only one
            // path.
            BaseButton(
                onClick = onDismiss,
                content = { Text(text = stringResource(R.string.ok)) },
                modifier = Modifier
                    .padding(top = Dimens.spacing6)
                    .fillMaxWidth()
            )
        }
    }
}
