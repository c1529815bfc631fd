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
 * The icon is decorative, so contentDescription is null and screen readers skip it.
 */
val moreVertIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.MoreVert,
        contentDescription = null,
        tint = JaneColors.colorControlNormal
    )
}

/**
 * Sample data for previews that covers a feature with no variation, boolean and string variation
 * values, experiment on and off, and the two-argument constructor.
 */
val featureAccessScreenPreview: @Composable () -> Unit = {
    val state: FeatureAccessState = remember {
        FeatureAccessState(
            filter = mutableStateOf("title"),
            list = mutableStateOf(value = persistentListOf(
                FeatureAccessItem(name = "jane-promise", title = "Mah Promise"),
                FeatureAccessItem(
                    name = "jane-promise-always-on",
                    variation = FeatureVariation(value = true, experiment = false),
                    title = "Mah Promise",
                ),
                FeatureAccessItem(
                    name = "jane-promise2",
                    variation = FeatureVariation(value = "variationInput", experiment = true),
                    title = "Mah Promise2",
                ),
                FeatureAccessItem(
                    name = "jane-promise3",
                    variation = FeatureVariation(value = false, experiment = true),
                    title = "Mah Promise3",
                ),
                FeatureAccessItem(
                    name = "jane-promise4",
                    variation = FeatureVariation(value = true, experiment = true),
                    title = "Mah Promise4",
                ),
                FeatureAccessItem("jane-promise5", true),
                FeatureAccessItem("jane-promise6", false),
            )),
        )
    }
    FeatureAccessScreen(state)
}
