/*
 * Shows the localized card number string resource as a plain Material Text label, unstyled.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R as CoreR

@Composable
internal fun CardNumberLabel() {
    Text(stringResource(CoreR.string.card_number))
}
