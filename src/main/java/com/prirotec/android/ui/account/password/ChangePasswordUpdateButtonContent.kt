/*
 * Supplies the content of the update-password button as a composable function object. It chooses
 * between a loading indicator and the localized label by reading isLoading from the
 * ChangePasswordState it holds.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.R

@Suppress("ktlint:standard:function-naming")
internal class ChangePasswordUpdateButtonContent(
    private val state: ChangePasswordState,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // While the update request runs, the button shows a spinner instead of its label
        if (state.isLoading) {
            // The indicator has a fixed size of 24 dp and uses the onPrimary theme color as its
            // tint.
            LoadingIcon(
                tintColor = JaneColors.onPrimary,
                modifier = Modifier.size(24.dp),
            )
        } else {
            Text(text = stringResource(R.string.update_password))
        }
    }
}
