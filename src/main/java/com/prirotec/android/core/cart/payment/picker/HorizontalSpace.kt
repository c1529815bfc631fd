package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.prirotec.android.core.ui.theme.Dimens

/** Spacing steps used between blocks of the payment list. */
enum class SpaceToken(val size: Dp) {
    /**
     * The only step so far; its height comes from Dimens.spacing8.
     */
    SPACE_LARGE(Dimens.spacing8),
}

/** An empty full-width band of the given height. */
@Composable
fun HorizontalSpace(space: SpaceToken) {
    // Full width so the band spans its parent; only the height comes from the token.
    Spacer(modifier = Modifier.fillMaxWidth().height(space.size))
}
