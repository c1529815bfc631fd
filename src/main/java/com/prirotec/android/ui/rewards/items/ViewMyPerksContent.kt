/*
 * Provides the content of a view-my-perks control: a localised label followed by a slim right
 * chevron tinted with the theme's normal control colour. As a RowScope lambda it fits row-based
 * slots such as button content, where the row lays the two children out horizontally.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource

/**
 * Label and chevron are placed side by side by the enclosing RowScope, text first.
 */
@Suppress("ktlint:standard:function-naming")
internal val viewMyPerksContent: @Composable (RowScope.() -> Unit) =
    @Composable {
        // No style is passed, so the label uses the text style of whatever slot hosts this
        // content.
        Text(stringResource(R.string.view_my_perks))
        // contentDescription is null because the chevron is decorative and accessibility services
        // read the label instead. Padding of 4dp separates it from the text, and 16dp keeps it
        // small.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_slim),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(start = 4.dp)
                    .size(16.dp),
            tint = JaneColors.colorControlNormal,
        )
    }
