/*
 * Keeps composable lambdas as top-level values so they can be passed around and reused: one shows
 * the web view loading content, one a padded loading icon in the theme's surface-content colour,
 * and two draw an HTML page control. `lambda-4` uses `lambda-3` as its Surface content, so any
 * change to `lambda-3` also changes what `lambda-4` draws.
 */
package com.prirotec.android.admin.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * The AnimatedVisibilityScope receiver lets this be passed as AnimatedVisibility content, but the
 * body does not use the scope.
 */
val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = @Composable f@ {
    WebViewLoading()
}
internal val `lambda-2`: @Composable () -> Unit = @Composable f@ {
    // Padding comes before size, so the icon is 30 dp and takes 38 dp in all (4 + 30 + 4).
    LoadingIcon(modifier = Modifier.padding(4.dp).size(30.dp), tintColor = JaneColors.onSurface)
}
/**
 * HTML item with an estimated height of 600, drawn to fill the available space.
 */
internal val `lambda-3`: @Composable () -> Unit = @Composable f@ {
    PageControlHtml(
        modifier = Modifier.fillMaxSize(),
        html = DtoPageControlItem.Html(estimatedHeight = 600),
    )
}
internal val `lambda-4`: @Composable () -> Unit = @Composable f@ {
    Surface(content = `lambda-3`)
}
