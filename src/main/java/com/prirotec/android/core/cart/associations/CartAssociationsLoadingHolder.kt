/*
 * Shows a placeholder row in the cart list while associations load. The row is a Compose column
 * with a centred loading icon above a divider, hosted in a ComposeView that serves as the
 * ViewHolder's item view.
 */
package com.prirotec.android.core.cart.associations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.core.ui.theme.JaneTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun AssociationsLoading() {
  Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.CenterHorizontally) {
    // The icon is 30 dp wide and tall, with spacing6 above it.
    LoadingIcon(Modifier.padding(top = Dimens.spacing6).size(30.dp))
    Divider(Modifier.padding(top = Dimens.spacing6), JaneColors.gray4)
  }
}

/** Cart row shown while the cart's recommendations load. */
class CartAssociationsLoadingHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    ComposeView(parent.context).apply {
        /**
         * The composition is disposed when the view tree's lifecycle is destroyed, not when the
         * row detaches, so a recycled row keeps its content.
         */
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { JaneTheme { AssociationsLoading() } }
    }
)
