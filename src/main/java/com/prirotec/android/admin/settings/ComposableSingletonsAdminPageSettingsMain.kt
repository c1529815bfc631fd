/*
 * Keeps composable lambdas as top-level values so they can be passed as content slots: fixed text
 * labels, two identical go_to button labels, and a Surface around the admin page settings content.
 */
package com.prirotec.android.admin.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

val testPageCodeText: @Composable (() -> Unit) = {
    Text("Test Page Code")
}

/**
 * The RowScope receiver matches the content slot of row-based composables such as buttons.
 */
val goToButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(R.string.go_to))
}

val testUrlText: @Composable (() -> Unit) = {
    Text("Test Url")
}

val goToButtonLabelAlt: @Composable (RowScope.() -> Unit) = {
    Text(stringResource(R.string.go_to))
}

val adminPageSettingsContent: @Composable (() -> Unit) = {
    AdminPageSettingsContent()
}

val surfaceWithSettings: @Composable (() -> Unit) = {
    Surface(content = adminPageSettingsContent)
}
