/*
 * Supplies shared composable lambdas for the full-image view: a close icon, plus image loading and
 * error indicators. Each is built once and reused rather than recreated on every recomposition.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImageError
import com.prirotec.android.core.ui.common.JaneImageLoading
import com.prirotec.android.core.ui.theme.JaneColors

internal object ComposableSingletonsDealDetailsFullImagesKt {
    /**
     * The icon is fixed at 20 dp and tinted with the theme's onSurface color. Its content
     * description comes from the close string, so accessibility services can announce it.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier.size(20.dp),
            tint = JaneColors.onSurface,
        )
    }

    /**
     * The transparent background lets whatever lies behind stay visible, with only the indicator
     * drawn in white; lambda-3 uses the same pair for the error state.
     */
    val `lambda-2`: @Composable () -> Unit = {
        JaneImageLoading(
            backgroundColor = Color.Transparent,
            color = JaneColors.white,
        )
    }

    val `lambda-3`: @Composable () -> Unit = {
        JaneImageError(
            backgroundColor = Color.Transparent,
            color = JaneColors.white,
        )
    }
}
