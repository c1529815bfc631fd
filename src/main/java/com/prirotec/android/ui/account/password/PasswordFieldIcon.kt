/*
 * Draws the trailing icon of a password field. The shared isVisible state picks both the eye or
 * eye-slash drawable and the matching accessibility text, and the error flag and focus state pick
 * the tint. Both states are read during composition, so a change to either recomposes the icon.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.R

@Suppress("ktlint:standard:function-naming")
internal class PasswordFieldIcon(
    private val isError: Boolean,
    private val isVisible: MutableState<Boolean>,
    private val focused: State<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Visible text shows the eye-slash icon with the hide text, and hidden text shows the eye
        // icon with the show text.
        val painter = painterResource(id = if (isVisible.value) R.drawable.ic_eye_slash else R.drawable.ic_eye)
        val description =
            stringResource(if (isVisible.value) R.string.hide_password else R.string.show_password)
        // Error tint wins over focus; unfocused fields get the disabled alpha
        val iconTint =
            if (isError) {
                JaneColors.error
            } else if (focused.value) {
                JaneColors.primary.copy(alpha = ContentAlpha.high)
            } else {
                JaneColors.onSurface.copy(alpha = ContentAlpha.disabled)
            }

        Icon(painter = painter, contentDescription = description, tint = iconTint)
    }
}
