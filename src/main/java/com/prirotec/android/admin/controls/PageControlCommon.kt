/*
 * Shared helpers for page controls: icon font families, a modifier chain, theme-based colour
 * lookup and tablet detection. common uses composed so that it can call the composable
 * getPageColor inside a modifier. Order matters in that chain: the click area and background wrap
 * the padding, so the padded space is both coloured and tappable.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.ext.parseColor
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.core.ui.common.WindowSize
import com.prirotec.android.core.ui.common.rememberWindowSizeClass

val fontAwesome = FontFamily(
    fonts = listOf(
        Font(R.font.fa_regular_400, FontWeight.Normal),
        Font(R.font.fa_light_300, FontWeight.Light),
    )
)

val fontAwesomeSolid = FontFamily(
    fonts = listOf(
        Font(R.font.fa_solid_900, FontWeight.Normal)
    )
)

val fontAwesomeBrands = FontFamily(
    fonts = listOf(
        Font(R.font.fa_brands_400, FontWeight.Normal)
    )
)

fun Modifier.common(
    item: DtoPageControlItem,
    onClick: (DtoPageControlItem.() -> Unit)?
) = composed {
    // Copied into a local val so the isNullOrBlank check smart-casts it to a non-null String
    // inside the semantics lambda.
    val accessibilityText = item.accessibilityText
    Modifier
        .then(
            if (!accessibilityText.isNullOrBlank()) {
                Modifier.semantics { contentDescription = accessibilityText }
            } else {
                Modifier
            }
        )
        .clickable(enabled = !item.action.isNullOrBlank()) {
            onClick?.invoke(item)
        }
        .background(
            getPageColor(item.backgroundColorLight, item.backgroundColorDark)
        )
        .padding(
            start = if (item.paddingLeft < 0) 0.dp else item.paddingLeft.dp,
            top = if (item.paddingTop < 0) 0.dp else item.paddingTop.dp,
            end = if (item.paddingRight < 0) 0.dp else item.paddingRight.dp,
            bottom = if (item.paddingBottom < 0) 0.dp else item.paddingBottom.dp,
        )
}

@Composable
fun getPageColor(light: String, dark: String): Color {
    return Color(
        (if (isSystemInDarkTheme()) dark else light).parseColor(0)
    )
}

@Composable
fun isPageTablet(): Boolean = if (LocalInspectionMode.current) {
    false
} else {
    !(rememberWindowSizeClass() == WindowSize.Compact)
}
