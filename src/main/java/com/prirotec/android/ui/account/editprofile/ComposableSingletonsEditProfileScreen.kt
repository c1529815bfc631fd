/*
 * Holds the edit-profile screen's field labels as reusable composable lambdas, along with
 * preview-only content. The previews call EditProfileScreen with only a sample email, so every
 * other parameter keeps its default value.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

/**
 * Resolved with stringResource at composition time, so the label tracks the current locale.
 */
internal val fullNameLabelLambda: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.full_name))
}

/**
 * Has no receiver, so it fits a text field's label slot.
 */
internal val emailLabelLambda: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.email))
}

/**
 * Fixed sample email for the preview.
 */
internal val editProfileScreenContentLambda: @Composable () -> Unit = {
    EditProfileScreen(email = "test@test")
}

// Preview of the screen wrapped in a surface.
private val surfacePreviewLambda: @Composable () -> Unit = {
    Surface(content = editProfileScreenContentLambda)
}
