/*
 * Holds two label lambdas, each showing the localized first or last name string in a Text; as
 * object fields they are created once and reused by every caller.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource

import com.prirotec.android.R

// Shared composable lambdas for the add address top section.
internal object ComposableSingletonsAddAddressTopKt {
    val firstNameLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.activity_address_first_name))
    }

    val lastNameLabel: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.activity_address_last_name))
    }
}
