/*
 * Turns a sub-order's item list into display rows and renders them as an indented column of
 * struck-through or normal lines. OrderHistorySubOrderVariants classifies each item by its
 * effective quantity into VariantItemData rows, OrderHistoryVariantsContainer lays those rows out,
 * and OrderHistoryVariantItem draws one row. The canceled flag on each row drives the
 * strike-through, the text color and the test tag, so the classification order decides how every
 * row looks. Both entry composables emit nothing for empty input.
 */
package com.prirotec.android.ui.orders.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoSubOrderItem
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.kotlinx.priceString

@Composable
fun OrderHistorySubOrderVariants(
    items: List<DtoSubOrderItem>?,
    modifier: Modifier = Modifier
) {
    // A null or empty list draws nothing, not even the container padding.
    if (items.isNullOrEmpty()) return

    // Each item adds one row, except a partially confirmed item, which adds two. The first
    // matching branch wins, so a gift card never takes the quantity-based branches.
    val variants = buildList {
        items.forEach { variant ->
            val quantity = variant.effectiveQuantity
            when {
                // A gift card row has no quantity, so no count or spacer is drawn. Its value is
                // the "Recipient Email" option, or "-" if the options are null or lack that entry.
                variant.isGiftCard -> add(
                    VariantItemData(
                        id = variant.itemId,
                        label = stringResource(id = R.string.activity_address_recipient),
                        quantity = null,
                        value = variant.options?.firstOrNull {
                            it.name == "Recipient Email"
                        }?.value ?: "-",
                        canceled = quantity <= 0
                    )
                )
                // Cancelled
                quantity <= 0 -> add(
                    VariantItemData(
                        id = variant.itemId,
                        label = variant.variantName,
                        quantity = variant.quantity,
                        value = variant.adjustedPrice.priceString,
                        canceled = true
                    )
                )
                // Partially confirmed
                quantity < variant.quantity -> {
                    // For example, a quantity of 3 with an effective quantity of 1 gives a
                    // struck-through row using canceledQuantity and canceledAdjustedPrice, then a
                    // normal row showing 1.
                    add(
                        VariantItemData(
                            id = variant.itemId,
                            label = variant.variantName,
                            quantity = variant.canceledQuantity,
                            value = variant.canceledAdjustedPrice.priceString,
                            canceled = true
                        )
                    )
                    // Both rows share the item id. Their test tags still differ, because the
                    // prefix depends on the canceled flag.
                    add(
                        VariantItemData(
                            id = variant.itemId,
                            label = variant.variantName,
                            quantity = quantity,
                            value = variant.effectiveAdjustedPrice.priceString,
                            canceled = false
                        )
                    )
                }
                else -> {
                    add(
                        VariantItemData(
                            id = variant.itemId,
                            label = variant.variantName,
                            quantity = variant.quantity,
                            value = variant.adjustedPrice.priceString,
                            canceled = false
                        )
                    )
                }
            }
        }
    }

    OrderHistoryVariantsContainer(variants = variants, modifier = modifier)
}

@Composable
fun OrderHistoryVariantItem(item: VariantItemData, modifier: Modifier = Modifier) {
    // A canceled row gets a line-through on its label, quantity and value alike.
    val textStyle = MaterialTheme.typography.body2.copy(
        textDecoration = if (item.canceled) TextDecoration.LineThrough else null
    )
    // Color.Unspecified lets Text fall back to the style or theme color. The label ignores this
    // value and always uses textTertiary.
    val textColor = if (item.canceled) JaneColors.textTertiary else Color.Unspecified
    // The item id is appended to the prefix, so id 42 gives "orderDetailsSubOrderVariantTag42".
    val testTag = (if (item.canceled) "orderDetailsSubOrderVariantCancelledTag" else "orderDetailsSubOrderVariantTag") +
            item.id
    Row(
        modifier = modifier.testTag(testTag),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes all width left over after the quantity and value, pushing them to the
        // row's end.
        Text(
            text = item.label,
            modifier = Modifier.weight(1.0f, true),
            color = JaneColors.textTertiary,
            style = textStyle
        )

        // The spacer is added only with a quantity, so a gift card row has no gap before its
        // value.
        item.quantity?.let {
            Text(text = it.toString(), color = textColor, style = textStyle)
            Spacer(modifier = Modifier.width(Dimens.spacing6))
        }

        Text(text = item.value, color = textColor, style = textStyle)
    }
}

@Composable
fun OrderHistoryVariantsContainer(
    variants: List<VariantItemData>,
    modifier: Modifier = Modifier
) {
    // An empty list skips the Column, so no padding is reserved.
    if (variants.isEmpty()) return

    // This gives 16dp at the start, end and bottom, and 4dp at the top.
    val paddingStart = 4.dp * 4
    val paddingTop = 4.dp * 1

    Column(
        modifier = modifier
            .padding(
                start = paddingStart,
                bottom = paddingStart,
                end = paddingStart,
                top = paddingTop
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every row is full width with Dimens.spacing3 above it, which adds to the container's top
        // padding for the first row.
        variants.forEach { variant ->
            val rowModifier = Modifier.fillMaxWidth(1.0f).padding(top = Dimens.spacing3)
            OrderHistoryVariantItem(item = variant, modifier = rowModifier)
        }
    }
}
