/*
 * Shows an endlessly looping loading animation painted in one tint color, or a static Material
 * progress ring when composed in inspection mode. The Lottie composition comes from a raw resource
 * and is recolored at draw time through dynamic properties, so the same asset serves any tint
 * passed in.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.prirotec.android.core.ui.R
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun LoadingIcon(
    modifier: Modifier = Modifier,
    tintColor: Color = JaneColors.colorControlNormal,
) {

    when (LocalInspectionMode.current) {

        // Lottie cannot render in the preview, so a static progress ring stands in for it.
        true -> {
            CircularProgressIndicator(progress = 0.75f, modifier = modifier, color = tintColor)
        }

        else -> {
            // The composition is null until the raw resource has been parsed, which is why the
            // delegated value is typed as nullable.
            val composition: LottieComposition? by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lottie_icon_loading_white_20))
            // The "**" key path matches every layer, so the whole animation is drawn in tintColor.
            LottieAnimation(
                composition = composition,
                modifier = modifier,
                iterations = LottieConstants.IterateForever,
                dynamicProperties = rememberLottieDynamicProperties(
                    rememberLottieDynamicProperty(
                        LottieProperty.COLOR,
                        tintColor.toArgb(),
                        "**",
                    ),
                ),
            )
        }
    }
}
