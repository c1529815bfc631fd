/*
 * Renders a caption-styled text in the primary color that, when tapped, reads the policy URL from
 * string resources and opens it through goToUrl.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.kotlinx.goToUrl

/**
 * The privacy policy link under the address list; a tap opens the policy page.
 */
@Composable
internal fun PrivacyPolicyNote(modifier: Modifier, paddingValues: PaddingValues) {
    // The context is captured during composition because LocalContext can't be read inside the
    // click lambda.
    val context = LocalContext.current
    // clickable comes before padding, so the padded area also takes taps.
    Text(
        text = stringResource(R.string.privacy_policy),
        style = MaterialTheme.typography.caption,
        color = JaneColors.primary,
        modifier = modifier
            .clickable { context.goToUrl(context.getString(R.string.privacy_policy_url)) }
            .padding(paddingValues),
    )
}
