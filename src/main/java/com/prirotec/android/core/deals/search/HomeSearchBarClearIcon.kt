/*
 * Draws a close icon centered inside a filled circle whose color depends on JaneColors.isLight().
 * It takes no parameters and no click handler of its own, so sizing and any clearing action come
 * from where it is placed.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource

@Composable
fun HomeSearchBarClearIcon() {
    // Example: when isLight() is true the circle uses gray3; in any other case it uses black11.
    val bgColor = when {
        JaneColors.isLight() -> JaneColors.gray3
        else -> JaneColors.black11
    }
    // Padding is applied before background, so the circle is drawn inside the spacing3 inset
    // rather than underneath it.
    Box(
        modifier = Modifier
            .padding(Dimens.spacing3)
            .background(bgColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The icon stays 4.dp in from the circle's edge and fills whatever space remains.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.search_clear_current),
            modifier = Modifier
                .padding(4.dp)
                .fillMaxSize(),
            tint = JaneColors.colorControlNormal
        )
    }
}
