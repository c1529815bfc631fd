/*
 * Hosts a Compose checkout button inside a view-based FrameLayout with a theme-colored background.
 * The payment type is Compose state, and clicks go to a replaceable callback.
 */
package com.prirotec.android.core.cart.sticky

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.ui.theme.JaneTheme
import com.prirotec.android.kotlinx.getThemeColor

class CartCheckoutStickyView(
  context: Context,
): FrameLayout(context, null, 0) {
  /**
   * Assigning this after construction recomposes the button with the new type.
   */
  var type by mutableStateOf<PaymentType?>(null)
  var checkoutClick: () -> Unit = {}

  init {
    background = ColorDrawable(
      context.getThemeColor(R.attr.colorSurface, 0)
    )

    addView(ComposeView(context).apply {
      // The content lambda reads checkoutClick only when a click happens, so a callback assigned
      // later is still the one invoked.
      setContent {
        JaneTheme {
          CartCheckoutStickyBtn(
            type = type,
            onClick = { checkoutClick() }
          )
        }
      }
    })
  }
}
