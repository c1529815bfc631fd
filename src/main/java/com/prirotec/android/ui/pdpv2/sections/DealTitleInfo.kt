/*
 * Renders the title, price and shipping section of a deal details screen as Compose UI. The
 * state-level DealTitleInfo unpacks a DealDetailsUiState and passes it to the parameterised
 * overload. That overload draws the title and then picks content by status: an ended panel, a
 * sneak-peek panel, or, for LIVE deals, the price and review row, the four-payment note, the
 * countdown and the shipping row. Click handlers do not act on their own; they send DetailsEvent
 * values to the navigation callback. The only state kept here is the top-level sample data for
 * previews.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.RatingBar
import com.prirotec.android.core.ui.common.getDealPriceText
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.getFullTimeRemaining
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.priceString
import com.prirotec.android.kotlinx.withSeparators
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsArgTimer
import com.prirotec.android.ui.pdpv2.models.DealDetailsStatus
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiMetrics
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.time.Duration.Companion.days

/**
 * Sample data for previews: a deal whose endDate is two days after the moment this file's
 * properties are first initialised.
 */
private val dealTitleInfoDefaultEnd = 2.days.inWholeMilliseconds
/**
 * Default-constructed timer argument, kept alongside the sample deal for previews.
 */
private val dealTitleInfoSampleArg = DealDetailsArgTimer()
/**
 * The sample price of 29.99 sits below the retail price of 39.99, so previews show both the sale
 * price and the struck-through retail price.
 */
private val dealTitleInfoSampleDeal = DealUiData(
    dealId = 0,
    title = "Future Mrs. Women's Tops with an Extra Long Title",
    price = 29.99,
    retailPrice = 39.99,
    endDate = Instant.now().plusMillis(dealTitleInfoDefaultEnd),
)

/**
 * endTimer is passed on as remainingMillis, so it is a remaining duration, not an end timestamp.
 * Zero or negative composes nothing, and so does a null result from getFullTimeRemaining. The
 * horizontal padding 4.dp * 4 works out to 16dp.
 */
@Composable
fun CountDownTimer(
    endTimer: Long,
    modifier: Modifier = Modifier,
) {
    if (endTimer <= 0) return
    val context = LocalContext.current
    context.getFullTimeRemaining(
        remainingMillis = endTimer,
        useTimeFormatter = false,
        stringRes = R.string.deal_time_remaining
    )?.let { timeRemaining ->
        Text(
            text = timeRemaining,
            modifier = modifier.padding(vertical = Dimens.spacing2, horizontal = 4.dp * 4),
            style = JaneTypo.body2_SemiBold,
            color = JaneColors.redText,
        )
    }
}

/**
 * Lays out the price group on the left and, only when reviews exist, a rating group pushed to the
 * right edge. With no reviews the price group gets 16dp top and end padding instead of 0dp.
 */
@Composable
fun DealPricesAndReviewCount(
    deal: DealUiData,
    metrics: DealDetailsUiMetrics,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // Both child rows use alignByBaseline, so the price text and the review count line up on a
    // shared text baseline rather than on their box edges.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Pricing
        Row(
            modifier = Modifier
                .alignByBaseline()
                .semantics(mergeDescendants = true) {  }
                .padding(
                    start = 4.dp * 4,
                    top = if (metrics.totalReviews > 0) 0.dp else 4.dp * 4,
                    end = if (metrics.totalReviews > 0) 0.dp else 4.dp * 4,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2Small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The headline font size is passed into getDealPriceText so the built price text
            // matches the style it is drawn with.
            val tp = JaneTypo.headline6_Medium
            Text(
                text = getDealPriceText(deal.price, tp.fontSize),
                modifier = Modifier.semantics {
                    // Screen readers hear the plain priceString instead of the styled price text.
                    contentDescription = deal.price.priceString
                },
                style = tp,
                color = JaneColors.redText,
            )

            val retailPriceText = deal.retailPrice.priceString
            // The struck-through retail price is read out through a resource that wraps it, so it
            // is not announced as a bare second price.
            val retailDescription = stringResource(R.string.deal_retail_price, retailPriceText)
            Text(
                text = retailPriceText,
                modifier = Modifier.semantics {
                    contentDescription = retailDescription
                },
                style = JaneTypo.body2,
                color = JaneColors.textTertiary,
                textDecoration = TextDecoration.LineThrough
            )
        }
        // Example: totalReviews of 0 skips this block entirely, leaving the price group alone with
        // the wider padding described above.
        if (metrics.totalReviews > 0) {
            // A weight of 1f with fill set to true takes all leftover width, which pushes the
            // rating group against the end edge.
            Spacer(Modifier.weight(1f, true))
            // The single spoken description is formatted from avgRating and totalReviews.
            val contentDescription = stringResource(R.string.seller_rating_description,
                metrics.avgRating,metrics.totalReviews
            )
            // clearAndSetSemantics drops the semantics of the star bar and the count, so
            // accessibility reads the group as one item. A click sends DetailsEvent.Reviews.
            // Padding is 16dp start, top and end, and 4dp bottom.
            Row(
                modifier = Modifier
                    .alignByBaseline()
                    .clearAndSetSemantics {
                        this.contentDescription = contentDescription
                    }
                    .clickable { navigation(DetailsEvent.Reviews) }
                    .padding(4.dp * 4, 4.dp * 4, 4.dp * 4, 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RatingBar(
                    rating = metrics.avgRating,
                    size = DetailsReviewsRatingSize.dp,
                    modifier = Modifier.padding(bottom = 2.dp),
                )
                // Shows the review count in parentheses, formatted by withSeparators, in a 13sp
                // tertiary colour.
                Text(
                    text = "(${metrics.totalReviews.withSeparators})",
                    color = JaneColors.textTertiary,
                    fontSize = 13.sp,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Composes nothing unless both deal and details.metrics are non-null. Otherwise it forwards
 * reminder, timerState, status and isExpanded() to the full overload.
 */
@Composable
fun DealTitleInfo(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    val deal = state.deal
    val metrics = state.details.metrics
    if (deal != null && metrics != null) {
        DealTitleInfo(
            deal = deal,
            metrics = metrics,
            reminder = state.reminder,
            timer = state.timerState,
            status = state.status,
            modifier = modifier,
            isExpanded = state.isExpanded(),
            navigation = navigation
        )
    }
}

/**
 * A decorative tinted icon with a null contentDescription, so accessibility services skip it.
 * Padding is applied before size, so the icon itself measures size and the padding adds space
 * around it.
 */
@Composable
fun ExclusiveStar(
    size: Dp,
    top: Dp,
    end: Dp = 0.dp,
    start: Dp = 0.dp,
) {
    Icon(
        painter = painterResource(R.drawable.ic_star_christmas),
        contentDescription = null,
        modifier = Modifier
            .padding(start = start, top = top, end = end)
            .size(size),
        tint = JaneColors.white,
    )
}

/**
 * The whole FlowRow is one click target, labelled with the learn-more string, that sends
 * DetailsEvent.ShowKlarna. FlowRow wraps the text and icons onto a new line when they do not fit
 * the width.
 */
@Composable
fun KlarnaInfo(
    price: Double,
    isLive: Boolean,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = stringResource(R.string.learn_more),
                onClick = { navigation(DetailsEvent.ShowKlarna) }
            )
            .padding(
                start = 4.dp * 4,
                top = 4.dp,
                end = 4.dp * 4,
                bottom = Dimens.spacing2
            ),
        mainAxisSpacing = 4.dp,
        crossAxisAlignment = FlowCrossAxisAlignment.Center
    ) {
        // When live, the text includes a quarter of the price. For example, 29.99 / 4.0 = 7.4975,
        // which is then passed through priceString. When not live, a generic message without an
        // amount is shown.
        Text(
            text = if(isLive) stringResource(R.string.klarna_pdp_4_payments_with, (price / 4.0).priceString) else stringResource(R.string.klarna_pdp_4_payments),
            color = JaneColors.textTertiary,
            style = MaterialTheme.typography.body2
        )
        // The logo has a fixed 45x10dp size and carries the spoken label. The info icon after it
        // is decorative.
        Icon(
            painter = painterResource(R.drawable.ic_klarna_full),
            contentDescription = stringResource(R.string.klarna),
            modifier = Modifier
                .width(45.dp)
                .height(10.dp),
        )
        Icon(
            painter = painterResource(R.drawable.ic_info_circle),
            contentDescription = null,
            modifier = Modifier
                .width(14.dp)
                .height(14.dp),
            tint = JaneColors.colorControlSecondary
        )
    }
}

/**
 * Shows a one-line shipping summary. Tapping it opens an info dialog whose content is a longer
 * text built from the same deal fields.
 */
@Composable
fun ShippingInfo(
    deal: DealUiData,
    status: DealDetailsStatus,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // Electronic delivery, a sold-out deal or an expired deal each replace the whole row with an
    // empty full-width box of Dimens.spacing2 height, and the function returns early.
    if (deal.isDeliveredElectronically
        || status == DealDetailsStatus.SOLD_OUT
        || status == DealDetailsStatus.EXPIRED
    ) {
        Box(modifier
            .fillMaxWidth()
            .height(Dimens.spacing2))
        return
    }
    val isDeliveredElectronically = deal.isDeliveredElectronically
    val shipsByDate = deal.shipsByDate
    val firstShippingPrice = deal.shippingFirstItem
    val addShippingPrice = deal.shippingAdditionalItems
    // Dialog content is the shipping cost line, a newline, then the estimated-delivery line from
    // ShippingDisplayFormatter.
    val text =
    if (isDeliveredElectronically) {
        stringResource(R.string.deal_details_delivered_electronically)
    } else {
        val estimatedDelivery = stringResource(R.string.ship_us_only, ShippingDisplayFormatter(LocalContext.current).getShippingInfoText(shipsByDate, deal.averageShipTime))
        val shippingText =
            if (firstShippingPrice == 0.0 && addShippingPrice == 0.0) {
                // This branch runs only when both the first-item and additional-item charges are
                // exactly 0.0. Locale.ROOT makes the uppercasing independent of the device
                // language.
                stringResource(R.string.free_shipping).uppercase(Locale.ROOT)
            } else {
                // Example: a first charge of 0.0 with an additional charge of 2.5 shows the
                // free-checkout string for the first item and priceString(2.5) for each additional
                // item.
                val firstPrice = if(firstShippingPrice == 0.0) stringResource(R.string.layout_checkout_free) else firstShippingPrice.priceString
                stringResource(R.string.deal_detail_shipping_costs,
                    firstPrice,
                    addShippingPrice.priceString
                )
            }

        "$shippingText\n$estimatedDelivery"
    }
    // The dialog event is built during composition with the text above and is only sent when the
    // row is clicked.
    val shippingInfoDialog = DetailsEvent.ShowInfoDialog(
        title = stringResource(R.string.deal_detail_shipping_information),
        content = text
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = stringResource(R.string.learn_more),
                onClick = {
                    navigation(shippingInfoDialog)
                }
            )
            .padding(horizontal = 4.dp * 4, vertical = 4.dp * 4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // noShipping looks only at the first-item charge. A deal with 0.0 first and 2.5 additional
        // still shows the green free-shipping label here.
        val noShipping = firstShippingPrice == 0.0
        val shippingAmountDescription =
            if (noShipping) stringResource(R.string.free_shipping)
            else stringResource(R.string.shipping_price, firstShippingPrice.priceString)
        val textColor =
            if (noShipping) JaneColors.greenText
            else JaneColors.textTertiary
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = textColor)) {
                    append(shippingAmountDescription)
                    append(" - ")
                }
                // Without a shipsByDate, the estimate falls back to now plus 10 days. This is
                // recomputed on every recomposition, so it moves forward with the clock.
                val date = shipsByDate ?: Instant.now().plus(10, ChronoUnit.DAYS)
                val shipBy = stringResource(R.string.ship_by_date_estimate_alt,
                    ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(date)
                )
                withStyle(SpanStyle(color = JaneColors.greenText, fontWeight = FontWeight.Bold)) {
                    append(shipBy)
                }
            },
            style = MaterialTheme.typography.body2,
            modifier = Modifier.weight(1f, false)
        )
        // The icon turns green in step with the free-shipping label text.
        Icon(
            painter = painterResource(R.drawable.ic_info_circle),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 1.dp, start = 4.dp)
                .width(14.dp)
                .height(14.dp),
            tint = if (noShipping) JaneColors.greenText else JaneColors.colorControlSecondary
        )
    }
}

/**
 * Full-width column that always shows the title, then adds status-specific content beneath it.
 */
@Composable
fun DealTitleInfo(
    deal: DealUiData,
    metrics: DealDetailsUiMetrics,
    reminder: DetailsReminderState,
    timer: DetailsTimerState,
    status: DealDetailsStatus,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // An expanded state adds 16dp above the title. Otherwise there is no top padding.
    Column(
        modifier = modifier.fillMaxWidth().padding(top = if (isExpanded) 16.dp else 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Marked as a heading so accessibility users can jump straight to the deal title.
        Text(
            text = deal.title,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { heading() }
                .padding(start = 4.dp * 4, top = 4.dp * 4, end = 4.dp * 4),
            style = JaneTypo.headline5_Miller,
        )
        // SOLD_OUT and EXPIRED share the ended panel. Any status not listed shows only the title.
        when (status) {
            DealDetailsStatus.SOLD_OUT, DealDetailsStatus.EXPIRED ->
                DealDetailsEnded(
                    reminderState = reminder,
                    modifier = Modifier.padding(
                        horizontal = 4.dp * 4,
                        vertical = Dimens.spacing6
                    ),
                    navigation = navigation
                )
            DealDetailsStatus.SNEAK ->
                DealDetailsSneakPeek(
                    timer = timer,
                    modifier = Modifier.padding(
                        start = 4.dp * 4,
                        top = 4.dp * 4,
                        end = 4.dp * 4,
                        bottom = Dimens.spacing6
                    )
                )
            // For LIVE deals the four rows stack in this fixed top-to-bottom order inside the
            // column.
            DealDetailsStatus.LIVE -> {
                DealPricesAndReviewCount(
                    deal, metrics,
                    navigation = navigation
                )
                KlarnaInfo(deal.price, isLive = true, navigation = navigation)
                // endMillis is passed on as a remaining duration; a value of zero or less hides
                // the timer.
                CountDownTimer(endTimer = timer.endMillis)
                // Status is always LIVE on this path, so ShippingInfo's sold-out and expired check
                // cannot trigger. Only electronic delivery can collapse the row.
                ShippingInfo(deal, status, navigation = navigation)
            }
            else -> {}
        }
    }
}
