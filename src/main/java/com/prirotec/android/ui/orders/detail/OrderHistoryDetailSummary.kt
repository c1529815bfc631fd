/*
 * Renders the payment-method and shipping-address block of an order detail screen with Compose.
 * addOrderSummary adds OrderHistoryDetailSummary to a lazy list, and that stacks an optional
 * payment section and an optional address section between dividers. Both sections use
 * OrderHistorySummary for an icon-and-title header over an indented content box. Most bodies are
 * plain text built with buildString and drawn by OrderHistorySummaryDesc. The payment body is
 * picked from flags on the payment DTO, and one variant shows tappable annotated text that opens a
 * web address or another app.
 */
package com.prirotec.android.ui.orders.detail

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOrderPaymentMethod
import com.prirotec.android.api.services.dto.DtoOrderShippingAddress
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.capitalize
import com.prirotec.android.kotlinx.goToUrl
import java.util.Locale

/**
 * Adds the whole summary as one lazy-list item, so it scrolls as a single unit with the rest of
 * the order detail list.
 */
fun LazyListScope.addOrderSummary(
    payment: DtoOrderPaymentMethod?,
    address: DtoOrderShippingAddress?,
    modifier: Modifier
) {
    item {
        OrderHistoryDetailSummary(payment, address, modifier)
    }
}

/** Payment method and shipping address */
@Composable
fun OrderHistoryDetailSummary(
    method: DtoOrderPaymentMethod?,
    address: DtoOrderShippingAddress?,
    modifier: Modifier = Modifier
) {
    // A divider always sits at the top, and each section that is present is followed by its own
    // divider. With both inputs null, only that top divider is drawn.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Divider(color = JaneColors.gray4)
        if (method != null) {
            OrderHistoryPayment(
                payment = method,
                modifier = Modifier.fillMaxWidth(),
            )
            Divider(color = JaneColors.gray4)
        }
        if (address != null) {
            OrderHistoryAddress(
                address = address,
                modifier = Modifier.fillMaxWidth(),
            )
            Divider(color = JaneColors.gray4)
        }
    }
}

@Composable
fun OrderHistoryPayment(payment: DtoOrderPaymentMethod, modifier: Modifier = Modifier) {
    OrderHistorySummary(
        iconPainter = painterResource(R.drawable.ic_credit_card_solid),
        title = stringResource(R.string.payment_method),
        modifier = modifier.testTag("orderHistoryDetailsSummaryPayment")
    ) {
        // The first matching flag wins, so a payment with several flags set renders only as the
        // earliest branch. Anything unmatched falls back to the generic text view.
        when {
            payment.isCreditCard -> OrderHistoryPaymentCreditCard(payment)
            payment.isGooglePay -> OrderHistoryPaymentGooglePay()
            payment.isKlarna -> OrderHistoryPaymentKlarna()
            else -> OrderHistoryPaymentUnknown(payment)
        }
    }
}

/**
 * Builds a text of up to two lines: the brand (or a generic card label), a space and an optional
 * "ending in" phrase. The cardholder name goes on a second line.
 */
@Composable
fun OrderHistoryPaymentCreditCard(payment: DtoOrderPaymentMethod, modifier: Modifier = Modifier) {
    val last4 = payment.lastFour
    val cardholderName = payment.cardholderName
    // Normalises the card type by lowercasing it and then capitalising it in the default locale,
    // so "ABC" becomes "Abc". A null card type leaves brand null.
    val brand: String? = run {
        val locale = Locale.getDefault()
        payment.cardType?.lowercase(locale)?.capitalize(locale)
    }

    val text = buildString {
        // Brand
        append(brand ?: stringResource(R.string.credit_card))

        // Last four
        append(" ")
        // The space above is appended even when the last four digits are blank.
        if (!last4.isNullOrBlank()) {
            append(stringResource(R.string.ending_in, last4))
        }

        // Cardholder name
        if (!cardholderName.isNullOrBlank()) {
            // The brand or fallback label is always appended first, so this check is always true
            // here and the name always starts on a new line.
            if (isNotEmpty()) {
                append('\n')
            }
            append(cardholderName)
        }
    }

    OrderHistorySummaryDesc(
        text = text,
        modifier = modifier
    )
}

@Composable
fun OrderHistoryPaymentGooglePay(modifier: Modifier = Modifier) {
    // Tint is Unspecified so the multi-coloured drawable keeps its own colours instead of being
    // recoloured.
    Icon(
        painter = painterResource(R.drawable.ic_google_pay),
        contentDescription = stringResource(R.string.google_pay),
        modifier = modifier.size(
            width = dimensionResource(R.dimen.googlePayIconWidth),
            height = dimensionResource(R.dimen.googlePayIconHeight)
        ),
        tint = Color.Unspecified
    )
}

@Composable
fun OrderHistoryPaymentKlarna(modifier: Modifier = Modifier) {
    // Resources and context are read here, outside the click lambda, because stringResource and
    // LocalContext.current can only be called during composition.
    val context = LocalContext.current
    val klarnaUrl = stringResource(R.string.klarna_url)
    val klarnaAppPackage = stringResource(R.string.klarna_app)
    val orderConfirmationLabelPart1 = stringResource(R.string.klarna_order_confirmation_1)
    val orderConfirmationLabelPart2 = stringResource(R.string.klarna_order_confirmation_2)

    Column(
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_klarna),
            contentDescription = stringResource(R.string.klarna),
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.klarnaIconWidth),
                height = dimensionResource(R.dimen.klarnaIconHeight)
            ),
            tint = Color.Unspecified
        )
        Spacer(Modifier.height(Dimens.spacing3))

        // Builds one string out of two label parts, each followed by a styled, clickable target.
        // Both targets carry the tag "URL", and the annotation value tells the click handler which
        // target was hit.
        val orderConfirmLabel = buildAnnotatedString {
            append(orderConfirmationLabelPart1)

            withStyle(
                style = SpanStyle(
                    color = JaneColors.tertiary,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(" $klarnaUrl ")
            }
            // Here the text ends with " url ", so the URL starts one space before the end plus the
            // URL length. For example, with 10 characters before and a 5-character URL, the length
            // is 17 and the start is 17 - 5 - 1 = 11.
            val part1End = length

            // The link covers the URL without its surrounding spaces
            val linkToUrlStart = part1End - klarnaUrl.length - 1
            addStringAnnotation(
                tag = "URL",
                annotation = klarnaUrl,
                start = linkToUrlStart,
                end = linkToUrlStart + klarnaUrl.length
            )

            append(orderConfirmationLabelPart2)

            withStyle(
                style = SpanStyle(
                    color = JaneColors.tertiary,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(" $klarnaAppPackage")
            }
            val part2End = length

            // The app string is appended with only a leading space, so its start is simply the
            // current length minus its own length.
            val linkToAppStart = part2End - klarnaAppPackage.length
            addStringAnnotation(
                tag = "URL",
                annotation = klarnaAppPackage,
                start = linkToAppStart,
                end = linkToAppStart + klarnaAppPackage.length
            )
        }

        // A tap looks up "URL" annotations at the tapped character offset. Taps on the surrounding
        // spaces or plain text find none and do nothing.
        ClickableText(
            text = orderConfirmLabel,
            style = MaterialTheme.typography.body2.copy(
                color = JaneColors.textTertiary,
                lineHeight = Dimens.textLineHeight
            ),
            onClick = {
                orderConfirmLabel.getStringAnnotations("URL", it, it).firstOrNull()?.let { range ->
                    if (range.item == klarnaAppPackage) {
                        // startActivity throws when no installed app handles the custom scheme.
                        // The catch then opens a fixed web address through goToUrl instead.
                        try {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse("klarna://openapp")
                                }
                            )
                        } catch (exc: Exception) {
                            context.goToUrl("https://play.google.com/store/apps/details?id=com.myklarnamobile")
                        }
                    } else if (range.item == klarnaUrl) {
                        context.goToUrl(klarnaUrl)
                    }
                }
            }
        )
    }
}

/**
 * Shows the raw payment method type, with the cardholder name on a second line when one is
 * present.
 */
@Composable
fun OrderHistoryPaymentUnknown(payment: DtoOrderPaymentMethod, modifier: Modifier = Modifier) {
    val cardholderName = payment.cardholderName

    val text = buildString {
        append(payment.paymentMethodType)

        // Cardholder name
        if (!cardholderName.isNullOrBlank()) {
            // This only skips the newline when the type text is empty, so the name is never
            // preceded by a blank line.
            if (isNotEmpty()) {
                append('\n')
            }
            append(cardholderName)
        }
    }

    OrderHistorySummaryDesc(
        text = text,
        modifier = modifier
    )
}

@Composable
fun OrderHistoryAddress(address: DtoOrderShippingAddress, modifier: Modifier = Modifier) {
    OrderHistorySummary(
        iconPainter = painterResource(R.drawable.ic_home_fill),
        title = stringResource(R.string.shipping_address),
        modifier = modifier.testTag("orderHistoryDetailsSummaryAddress")
    ) {
        // Produces the recipient on its own line, then a single line of the address, city, state
        // and postal code, each separated by a space. Missing parts are dropped; for example, a
        // null city gives "1 Main St ST 12345".
        val text = buildString {
            // Recipient
            val shipToName = address.shipToName
            // shipToName is read without a null check, so it is non-null here; a name made only of
            // spaces still gets its own line.
            if (shipToName.isNotEmpty()) {
                append(address.shipToName)
                append('\n')
            }

            // Address
            if (!address.address1.isNullOrBlank()) {
                append(address.address1).append(" ")
            }
            if (!address.city.isNullOrBlank()) {
                append(address.city).append(" ")
            }
            if (!address.state.isNullOrBlank()) {
                append(address.state).append(" ")
            }
            // A null postal code appends nothing, so the line can end with the trailing space left
            // by the previous part.
            append(address.postalCode ?: "")
        }

        OrderHistorySummaryDesc(text = text)
    }
}

/**
 * Lays out a row with an icon and a title above a content box. The content box is indented so its
 * text lines up under the title rather than under the icon.
 */
@Composable
fun OrderHistorySummary(
    iconPainter: Painter,
    title: String,
    modifier: Modifier = Modifier,
    iconColor: Color = JaneColors.colorControlSecondary,
    titleColor: Color = MaterialTheme.colors.onSurface,
    content: @Composable BoxScope.() -> Unit
) {
    val iconSize = 23.dp
    // 16dp, used both as the outer horizontal padding and as the gap between the icon and the
    // title.
    val iconMargin = 4.dp * 4

    Column(
        modifier = modifier.padding(horizontal = iconMargin, vertical = Dimens.spacing6),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(iconMargin),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconVector = iconPainter
            Icon(
                painter = iconVector,
                contentDescription = null, // title is rendered next to the icon
                modifier = Modifier.size(iconSize),
                tint = iconColor
            )

            val titleStyle = JaneTypo.body1_Medium
            Text(
                text = title,
                color = titleColor,
                style = titleStyle
            )
        }

        // The start padding of iconSize + iconMargin (23 + 16 = 39dp) equals the icon width plus
        // the row spacing, which puts the content at the title's x position.
        Box(
            modifier = Modifier.padding(start = iconSize + iconMargin, top = Dimens.spacing2),
            contentAlignment = Alignment.TopStart,
            content = content
        )
    }
}

/**
 * Shared body text style for the payment and address descriptions, so multi-line strings built
 * with '\n' use the same line height everywhere.
 */
@Composable
fun OrderHistorySummaryDesc(text: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = text,
        color = JaneColors.textTertiary,
        lineHeight = Dimens.textLineHeight,
        style = JaneTypo.body2_Medium,
    )
}
