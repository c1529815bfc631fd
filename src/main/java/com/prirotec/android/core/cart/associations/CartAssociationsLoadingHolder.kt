package com.prirotec.android.core.cart.associations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun AssociationsLoading() {
  Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.CenterHorizontally) {
    LoadingIcon(Modifier.padding(top = Dimens.spacing6).size(30.dp))
    Divider(Modifier.padding(top = Dimens.spacing6), JaneColors.gray4)
  }
}
