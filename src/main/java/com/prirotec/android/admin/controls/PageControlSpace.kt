/*
 * Draws a blank spacer box whose background comes from getPageColor with the item's light and dark
 * colors, and whose height depends on whether the page is treated as a tablet.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.api.services.dto.DtoPageControlItem

private val TEST_SPACE = DtoPageControlItem.Space(backgroundColorLight = "#ff0000ff", backgroundColorDark = "#ff0000ff", height = 20, tabletHeight = 100)

@Composable
fun PageControlSpace(modifier: Modifier = Modifier, item: DtoPageControlItem.Space = DtoPageControlItem.EMPTY_SPACE, isTablet: Boolean = isPageTablet()) {
    Box(modifier = modifier
            .background(getPageColor(item.backgroundColorLight, item.backgroundColorDark))
            .height((if (isTablet) item.tabletHeight else item.height).dp))
}
