/*
 * Draws a full-width row with a label and a switch. The toggle gesture belongs to the whole row,
 * not to the switch. The row's toggleable modifier passes the flipped value to onChange and
 * ignores taps when isEnabled is false. The switch gets a null change handler, so it only shows
 * isChecked. The caller must feed the new value back into isChecked, because this composable keeps
 * no state of its own.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.core.ui.common.JaneSwitch
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun AddFormSwitch(
    isChecked: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onChange: (Boolean) -> Unit = {},
) {
    Row(
        modifier =
        modifier.toggleable(
            value = isChecked,
            enabled = isEnabled,
            onValueChange = onChange,
        ).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight(1f) gives the label all the width the switch leaves free, which pushes the switch
        // to the row's end.
        Text(
            modifier = Modifier.padding(vertical = 16.dp).weight(1f),
            text = text,
            color = JaneColors.textPrimary,
            style = MaterialTheme.typography.body1,
            lineHeight = 20.sp,
        )
        JaneSwitch(
            checked = isChecked,
            onCheckedChange = null,
        )
    }
}
