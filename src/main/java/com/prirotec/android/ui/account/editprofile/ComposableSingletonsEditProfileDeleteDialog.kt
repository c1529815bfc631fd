/*
 * Holds the delete-account dialog's composable content as top-level lambda values, so each
 * composition reuses the same instances. These are the hint text and the labels for the delete and
 * cancel actions. Each text is resolved with stringResource while composing, so it follows the
 * current configuration's locale.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * Has no receiver, so it fits any plain composable slot, such as a text field's hint.
 */
internal val typeDeleteHintLambda: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.type_delete_hint))
}

/**
 * The RowScope receiver matches a Material button's content slot, whose children are laid out in a
 * row.
 */
internal val deleteAccountButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.delete_account), style = JaneTypo.body1_SemiBold)
}

internal val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel), style = JaneTypo.body1_SemiBold)
}

// Dialog content with all defaults, used for previewing only.
private val deleteDialogContentLambda: @Composable () -> Unit = {
    EditProfileDeleteDialogContent()
}
