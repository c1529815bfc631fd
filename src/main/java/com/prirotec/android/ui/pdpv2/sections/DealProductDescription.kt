/*
 * Builds the product details section of a deal page by joining product info, optional fit details
 * and fine print into one HTML string. That string is shown under a heading in a height-capped
 * HTML text view. A fade gradient, a read-more button and a divider are stacked over the bottom of
 * the section. The overload taking DealUiData only unpacks the deal and turns read-more clicks
 * into a ShowInfoDialog event. The read-more button passes the heading and the full HTML string to
 * the callback.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.kotlinx.getHexCode
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealUiData

/**
 * Maximum height of the description in dp; adding the divider thickness gives a 301 dp cap.
 */
private val DealProductInfoMaxHeight = 300f

/**
 * Divider thickness in dp, also added to the description cap and to the button's bottom padding.
 */
private const val DealProductInfoDivider = 1f

/**
 * Product description v2 with fit information and disclaimer.
 */
@Composable
fun DealProductDescription(
    deal: DealUiData,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // The deal's features become the fit details, and each read-more click is passed to navigation
    // with its title and description.
    DealProductDescription(
        productInfo = deal.productInfo,
        finePrint = deal.finePrint,
        fitDetails = deal.features,
        isExpanded = isExpanded,
        onReadMoreClick = { title, desc ->
            navigation(DetailsEvent.ShowInfoDialog(title, desc))
        },
        modifier = modifier
    )
}

// Appends a small, colored section title to the HTML description.
private fun StringBuilder.addTitle(title: String, color: Color) {
    // The colour is turned into an ARGB int by toArgb, and getHexCode formats it for the font
    // color attribute.
    append("<p><font color='" + color.toArgb().getHexCode() + "'><small>" + title + "</small></font></p>")
}

@Composable
fun DealProductDescription(
    productInfo: String?,
    finePrint: String?,
    fitDetails: List<String>?,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    onReadMoreClick: ((title: String, description: String) -> Unit)? = null
) {
    // Expanded layouts use spacing6 for horizontal insets, otherwise spacing4.
    val padding = if (isExpanded) Dimens.spacing6 else Dimens.spacing4
    val context = LocalContext.current
    val textColor = JaneColors.textTertiary
    val productDetailTitle = stringResource(R.string.deal_detail_product_details)

    // The HTML is rebuilt only when one of these three inputs changes.
    val descriptionText = remember(productInfo, finePrint, fitDetails) {
        buildString {
            append(productInfo)
            if (!fitDetails.isNullOrEmpty()) {
                val fitProductTitle = context.getString(R.string.deal_detail_product_fit_details)
                addTitle(fitProductTitle, textColor)
                // Each fit detail is wrapped in jli inside one jul. TEST_FEATURE, for example,
                // gives a jul holding two jli items. A null or empty list adds neither title nor
                // list.
                append("<jul>")
                fitDetails.forEach {
                    append("<jli>").append(it).append("</jli>")
                }
                append("</jul>")
            }
            // Fine print made only of whitespace is skipped, while fit details are skipped only
            // when null or empty.
            if (!finePrint.isNullOrBlank()) {
                val finePrintTitle = context.getString(R.string.deal_detail_fine_print)
                addTitle(finePrintTitle, textColor)
                append(finePrint)
            }
        }
    }

    // The divider is inset only when expanded; otherwise it spans the full width.
    val contentPadding = if (isExpanded) padding else 0.dp

    // Children are drawn in order, so the gradient, button and divider sit on top of the
    // description.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = productDetailTitle,
                modifier = Modifier.padding(vertical = Dimens.spacing6),
                style = JaneTypo.headline6_Miller
            )

            DealHtmlInfoText(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(maxHeight = (DealProductInfoMaxHeight + DealProductInfoDivider).dp),
                html = descriptionText
            )
        }

        // An 88 dp vertical fade from transparent to the surface colour, raised 44 dp above the
        // bottom, hides the text that runs behind the button.
        Box(
            modifier = Modifier
                .padding(bottom = 44.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color.Transparent, JaneColors.surface),
                        start = Offset(0f, 0f),
                        end = Offset(0f, Float.POSITIVE_INFINITY)
                    )
                )
                .height(88.dp)
                .align(Alignment.BottomCenter)
        )

        Box(
            modifier = Modifier
                .background(JaneColors.surface, RectangleShape)
                .padding(start = padding, end = padding, bottom = Dimens.spacing6 + DealProductInfoDivider.dp)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.TopStart
        ) {
            OutlineSecondaryButton(
                onClick = {
                    onReadMoreClick?.invoke(
                        productDetailTitle,
                        descriptionText
                    )
                },
                modifier = Modifier.fillMaxWidth(fraction = 1f)
            ) {
                Text(text = stringResource(id = R.string.deal_detail_read_more))
            }
        }

        Divider(
            modifier = Modifier
                .padding(horizontal = contentPadding)
                .align(Alignment.BottomCenter),
            color = JaneColors.gray3,
            thickness = DealProductInfoDivider.dp,
            startIndent = 0.dp
        )
    }
}

/**
 * Sample fit details with one material line and one sizing tip; nothing in this section uses it.
 */
internal val TEST_FEATURE = listOf(
    "60/40 Cotton/Poly (Athletic Heather: 90/10 Cotton/Poly)",
    "If in between sizes, we recommend sizing up"
)
