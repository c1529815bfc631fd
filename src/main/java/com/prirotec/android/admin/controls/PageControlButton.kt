/*
 * Draws one page-control button item as a padded, coloured box with a button at its bottom centre.
 * The DTO's light and dark colour pairs are resolved through getPageColor for the box, the button
 * and the text. The text content is built once and used by both the outlined and the filled button
 * style. Each click hands the same item back to the caller.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.dto.DtoPageControlItem.Button
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.common.outlineStroke
import com.prirotec.android.core.ui.theme.Dimens

/**
 * With the default arguments it draws EMPTY_BUTTON, and with a null onClick a tap does nothing.
 */
@Composable
fun PageControlButton(
    modifier: Modifier = Modifier,
    button: Button = DtoPageControlItem.EMPTY_BUTTON,
    onClick: ((DtoPageControlItem) -> Unit)? = null,
) {
    // Background is applied before padding, so the background colour also fills the padded margin
    // around the button.
    Box(
        modifier = modifier
            .background(
                getPageColor(button.backgroundColorLight, button.backgroundColorDark)
            )
            .padding(button.paddingLeft.dp, button.paddingTop.dp, button.paddingRight.dp, button.paddingBottom.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // This one colour is used as the outline stroke in the bordered style and as the fill in
        // the filled style.
        val buttonColor = getPageColor(button.buttonColorLight, button.buttonColorDark)

        // Both button styles use this lambda, so text and accessibility handling stay the same
        // whichever style isBordered picks.
        val content: @Composable RowScope.() -> Unit = {
            val accessibilityTextModifier = with(button.accessibilityText) {
                // A null or blank accessibility text gives a plain Modifier, so the text keeps its
                // default semantics.
                if (this != null && this.isNotBlank()) {
                    // The semantics block is remembered with the text as its key, so it is only
                    // rebuilt when the accessibility text changes.
                    Modifier.semantics(
                        mergeDescendants = false,
                        properties = remember<SemanticsPropertyReceiver.() -> Unit>(this) {
                            {
                                // `this@with` is the accessibility string, because a bare `this`
                                // here would mean the SemanticsPropertyReceiver.
                                contentDescription = this@with
                            }
                        },
                    )
                } else {
                    Modifier
                }
            }

            PageControlText(
                modifier = accessibilityTextModifier,
                text = button.text.orEmpty(),
                alignment = button.alignment,
                textColorLight = button.textColorLight,
                textColorDark = button.textColorDark,
                fontSize = button.fontSize,
                fontName = button.fontName,
                fontWeight = button.fontWeight,
            )
        }

        // Horizontal padding is Dimens.spacing6 and vertical padding is 4.dp * 4 = 16 dp on the
        // top and the bottom.
        val buttonPadding = PaddingValues(Dimens.spacing6, 4.dp * 4, Dimens.spacing6, 4.dp * 4)

        // Bordered buttons show only a stroke in buttonColor, while other buttons use buttonColor
        // as their background.
        if (button.isBordered) {
            OutlineBaseButton(
                onClick = { onClick?.invoke(button) },
                stroke = outlineStroke(color = buttonColor),
                contentPadding = buttonPadding,
                content = content,
            )
        } else {
            BaseButton(
                onClick = { onClick?.invoke(button) },
                colors = mainButtonColors(background = buttonColor),
                contentPadding = buttonPadding,
                content = content,
            )
        }
    }
}
