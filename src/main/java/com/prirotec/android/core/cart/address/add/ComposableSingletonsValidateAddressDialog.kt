/*
 * Holds composable lambdas for the address validation dialog, created once as object fields. The
 * close icon and continue label are standalone pieces, while the two preview lambdas nest: the
 * surface lambda wraps the sample content, which builds a fixed ValidateRequest.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoValidateAddress
import com.prirotec.android.core.ui.theme.JaneColors

// Shared composable lambdas for the validate address dialog and its preview.
internal object ComposableSingletonsValidateAddressDialogKt {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(
                id = R.string.close
            ),
            modifier = Modifier.size(24.dp),
            tint = JaneColors.colorControlNormal
        )
    }

    /**
     * Has a RowScope receiver, so it only fits row-scoped content slots.
     */
    val continueText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.continue_text))
    }

    /**
     * The sample addresses differ only in the street line and have no extended line, and an empty
     * lambda is passed as the callback.
     */
    val previewContent: @Composable () -> Unit = {
        ValidateAddressDialogContent(
            ValidateRequest(
                "First Name",
                DtoValidateAddress("Address 1", null, "City", "UT", "12345"),
                DtoValidateAddress("Address 2", null, "City", "UT", "12345")
            ),
            { }
        )
    }

    val previewSurface: @Composable () -> Unit = {
        Surface(content = previewContent)
    }
}
