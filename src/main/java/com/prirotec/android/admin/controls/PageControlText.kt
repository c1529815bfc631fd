/*
 * Renders a page text control through two overloads. The item overload unpacks its fields into the
 * plain overload, which maps the page enums onto Compose weight, font family and alignment, and
 * gets the color from getPageColor.
 */
package com.prirotec.android.admin.controls

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.enums.PageTextAlignment
import com.prirotec.android.api.services.enums.PageTextFont
import com.prirotec.android.api.services.enums.PageTextFontWeight
import com.prirotec.android.core.ui.theme.miller
import com.prirotec.android.core.ui.theme.proximanova

val TEST_TEXT = DtoPageControlItem.Text("test", "test", 0, 0, 0, 0, 0, "#00000000", "#00000000", null, "Test", textColorLight = "#000000ff", textColorDark = "#000000ff", fontSize = 24)

@Composable
fun PageControlText(modifier: Modifier = Modifier, item: DtoPageControlItem.Text = DtoPageControlItem.EMPTY_TEXT, onClick: ((DtoPageControlItem) -> Unit)? = null) {
    // Besides passing the fields on, this overload applies modifier.common with the item and the
    // optional click callback, and turns a null text into an empty string.
    PageControlText(modifier.common(item, onClick), text = item.text.orEmpty(), alignment = item.alignment,
            textColorLight = item.textColorLight, textColorDark = item.textColorDark, fontSize = item.fontSize,
            fontName = item.fontName, fontWeight = item.fontWeight)
}

@Composable
fun PageControlText(modifier: Modifier = Modifier, text: String? = null, alignment: PageTextAlignment? = null, textColorLight: String = "#00000000", textColorDark: String = "#00000000", fontSize: Int = 12, fontName: PageTextFont? = null, fontWeight: PageTextFontWeight? = null) {
    // Weights other than the four listed here, including null, BRANDS and SOLID, are drawn at
    // Normal.
    Text(text = text.orEmpty(), modifier = modifier, color = getPageColor(textColorLight, textColorDark), fontSize = fontSize.sp, fontWeight = when (fontWeight) {
        PageTextFontWeight.MEDIUM -> FontWeight.Medium
        PageTextFontWeight.SEMI_BOLD -> FontWeight.SemiBold
        PageTextFontWeight.LIGHT -> FontWeight.Light
        PageTextFontWeight.BOLD -> FontWeight.Bold
        else -> FontWeight.Normal
    }, fontFamily = when (fontName) {
        // With the AWESOME font, BRANDS and SOLID select their own families while still drawing at
        // Normal weight, and any other weight uses fontAwesome.
        PageTextFont.AWESOME -> when (fontWeight) {
            PageTextFontWeight.BRANDS -> fontAwesomeBrands
            PageTextFontWeight.SOLID -> fontAwesomeSolid
            else -> fontAwesome
        }
        PageTextFont.MILLER -> miller
        else -> proximanova
    }, textAlign = when (alignment) {
        PageTextAlignment.LEFT -> TextAlign.Start
        PageTextAlignment.RIGHT -> TextAlign.End
        else -> TextAlign.Center
    })
}
