/*
 * Holds top-level composable lambdas for the feature access screen: a tinted overflow-menu icon,
 * and a preview that renders FeatureAccessScreen with fixed sample flags. Because they are vals,
 * each lambda is created once and shared rather than built anew at every use.
 */
package com.prirotec.android.ui.dev.feature

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.prirotec.android.api.data.FeatureVariation
import com.prirotec.android.core.ui.theme.JaneColors
import kotlinx.collections.immutable.persistentListOf

/**
 * contentDescription is null, so accessibility services treat the icon as decorative.
 */
val moreVertIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = null,
        tint = JaneColors.colorControlNormal
    )
}

val featureAccessScreenPreview: @Composable () -> Unit = {
    val state: FeatureAccessState = remember {
        FeatureAccessState(
            titleState = mutableStateOf("title"),
            flagsState = mutableStateOf(value = persistentListOf(
                FeatureAccessItem(serverName = "jane-promise", displayName = "Mah Promise"),
                FeatureAccessItem(
                    serverName = "jane-promise-always-on",
                    variation = FeatureVariation(data = true, dev = false),
                    displayName = "Mah Promise",
                ),
                FeatureAccessItem(
                    serverName = "jane-promise2",
                    variation = FeatureVariation(data = "variationInput", dev = true),
                    displayName = "Mah Promise2",
                ),
                FeatureAccessItem(
                    serverName = "jane-promise3",
                    variation = FeatureVariation(data = false, dev = true),
                    displayName = "Mah Promise3",
                ),
                FeatureAccessItem(
                    serverName = "jane-promise4",
                    variation = FeatureVariation(data = true, dev = true),
                    displayName = "Mah Promise4",
                ),
                FeatureAccessItem("jane-promise5", true),
                FeatureAccessItem("jane-promise6", false),
            )),
        )
    }
    FeatureAccessScreen(state)
}
