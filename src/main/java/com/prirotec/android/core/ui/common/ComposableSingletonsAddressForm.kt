/*
 * Holds composable lambdas as fields of one object, so each is built once when the object loads
 * and the same instance is reused. Four show a localized address label in a Text; lambda_5 builds
 * an address form with all five values empty.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

internal object ComposableSingletonsAddressForm {

  internal val lambda_1: @Composable () -> Unit = {
    Text(text = stringResource(R.string.activity_address_address1))
  }

  internal val lambda_2: @Composable () -> Unit = {
    Text(text = stringResource(R.string.activity_address_address2))
  }

  internal val lambda_3: @Composable () -> Unit = {
    Text(text = stringResource(R.string.activity_address_city))
  }

  internal val lambda_4: @Composable () -> Unit = {
    Text(text = stringResource(R.string.activity_address_zip))
  }

  // Address form with every field empty
  internal val lambda_5: @Composable () -> Unit = {
    AddressForm("", "", "", "", "")
  }

  /**
   * Wraps lambda_5 in a Surface. This works because lambda_5 is declared above it, and object
   * properties are initialized in declaration order.
   */
  private val lambda_6: @Composable () -> Unit = {
    Surface(content = lambda_5)
  }
}
