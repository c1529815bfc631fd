/*
 * Builds the Compose screen for cancelling items of a past sub-order: a header with the product
 * image, status badge, creation date and paid total, then one row per variant with a quantity
 * button, a reason field and a submit button. OrderHistoryCancelMain turns the Koin-provided view
 * model's flows and state into a CancelOrderState and passes its methods down as callbacks.
 * OrderHistoryCancelAppBarScreen wraps the content in a scrolling app bar, opens a
 * QuantitySelectDialog when a quantity button is tapped, shows errors in a snackbar and hands a
 * successful order to navigation. While loading, the quantity buttons, reason field and submit
 * button are all disabled.
 */
package com.prirotec.android.ui.orders.cancel

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.orderStatus
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.priceString
import com.prirotec.android.ui.quantity.QuantitySelectDialog
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * Owns the dialog request and snackbar state. It turns a tapped variant into a
 * QuantityPickRequest, the dialog result into onQuantityPicked, and error or success in the state
 * into a snackbar or onSuccess.
 */
@Composable
fun OrderHistoryCancelAppBarScreen(
    state: CancelOrderState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onQuantityPicked: ((Int, Long) -> Unit)? = null,
    reasonTextChange: ((String) -> Unit)? = null,
    cancelClick: (() -> Unit)? = null,
    errorDismiss: (() -> Unit)? = null,
    onSuccess: ((DtoOrder) -> Unit)? = null,
) {
    // Null means no dialog is shown. quantityClick sets the request, and the dialog's result
    // callback clears it. The request carries the current quantity and caps the choice at the
    // variant's totalQuantity.
    val dialogRequest = rememberSaveable { mutableStateOf<QuantityPickRequest?>(null) }
    val context = LocalContext.current
    val scaffoldState = rememberScaffoldState()
    // The same scaffoldState is passed in here, so the error snackbar shown further down appears
    // in this scaffold's snackbar host.
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.order_cancel_items),
        scaffoldState = scaffoldState,
        backClick = backClick,
    ) { padding ->
        OrderHistoryCancelScreen(
            state = state,
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            quantityClick = { variant ->
                dialogRequest.value = QuantityPickRequest(
                    id = variant.id,
                    title = context.getString(R.string.order_cancel_items),
                    quantity = variant.quantity,
                    maxQuantity = variant.totalQuantity,
                )
            },
            reasonTextChange = reasonTextChange,
            cancelClick = cancelClick,
        )
    }
    val apiError = state.error
    // Keyed on the error, so the effect runs once per distinct error. If the error changes while a
    // snackbar is up, the old run is cancelled and errorDismiss is not called for it.
    LaunchedEffect(apiError) {
        if (apiError == null) return@LaunchedEffect
        val model = context.extract(apiError)
        // showSnackbar suspends until the snackbar is dismissed or times out. Only after that does
        // errorDismiss let the owner clear the error.
        scaffoldState.snackbarHostState.showSnackbar("${model.title}\n${model.message}")
        errorDismiss?.invoke()
    }
    // Keyed on the order, so onSuccess fires once per order rather than on every recomposition.
    val successOrder = state.successOrder
    LaunchedEffect(successOrder) {
        if (successOrder != null) onSuccess?.invoke(successOrder)
    }
    val currentRequest = dialogRequest.value
    if (currentRequest != null) {
        // Rebuilt whenever the request changes, so the callback always reads the id of the request
        // that opened the current dialog rather than an earlier one.
        val onResult = remember(currentRequest, onQuantityPicked, dialogRequest) {
            { result: Int? ->
                val id = currentRequest.id
                // A null result or a request without an id forwards nothing, but the dialog is
                // still closed below. Passing a quantity is invoked as (quantity, variant id):
                // picking 2 for variant 15 calls onQuantityPicked(2, 15).
                if (result != null && id != null) {
                    onQuantityPicked?.invoke(result, id)
                }
                dialogRequest.value = null
            }
        }
        QuantitySelectDialog(onResult, currentRequest)
    }
}

/**
 * The enabled flag is checked inside onClick rather than passed to BaseButton, so taps are ignored
 * while the button is disabled.
 */
@Composable
fun OrderHistoryCancelBtn(
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier,
    cancelClick: (() -> Unit)? = null,
) {
    BaseButton(
        onClick = { if (enabled) cancelClick?.invoke() },
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
    ) {
        // While loading, a spinner replaces the label, which also keeps the button's content size
        // close to the same.
        if (loading) {
            LoadingIcon(
                modifier = Modifier.size(24.dp),
                tintColor = JaneColors.onPrimary,
            )
        } else {
            Text(
                text = stringResource(R.string.order_cancel_items_btn),
                style = JaneTypo.body1_Medium,
            )
        }
    }
}

/**
 * Entry point that connects the view model and the navigation handler to the app bar screen.
 */
@Composable
fun OrderHistoryCancelMain(
    modifier: Modifier = Modifier,
    viewModel: OrderCancelViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get(),
) {
    // collectAsStateWithLifecycle yields State objects, and by default collection stops while the
    // lifecycle is below STARTED.
    val variants = viewModel.variantsFlow.collectAsStateWithLifecycle()
    val reason = viewModel._reasonFlow.collectAsStateWithLifecycle()
    // Built once per view model. CancelOrderState receives the State holders themselves, not their
    // current values, so the same instance keeps serving fresh values without being recreated.
    val screenState = remember(viewModel) {
        CancelOrderState(
            subOrder = viewModel.subOrder,
            created = viewModel.createdDate,
            variantsState = variants,
            reasonState = reason,
            isLoadingState = viewModel._isLoadingState,
            errorState = viewModel._errorState,
            orderState = viewModel._orderState,
        )
    }
    OrderHistoryCancelAppBarScreen(
        state = screenState,
        modifier = modifier,
        backClick = navigationHandler.backClick,
        onQuantityPicked = viewModel::onQuantityPicked,
        reasonTextChange = viewModel::onReasonChanged,
        cancelClick = viewModel::onCancelBtnClick,
        errorDismiss = viewModel::onErrorDismissed,
        onSuccess = { navigationHandler.onOrderCancelSuccess(it) }
    )
}

/**
 * A null reason shows as empty text. The field is controlled by reason, so typed text only appears
 * once the owner feeds the new value back through reasonTextChange.
 */
@Composable
fun OrderHistoryCancelReason(
    reason: String?,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    reasonTextChange: ((String) -> Unit)? = null,
) {
    BaseOutlinedTextField(
        value = reason.orEmpty(),
        onValueChange = {
            reasonTextChange?.invoke(it)
        },
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .height(110.dp),
        enabled = enabled,
        label = { Text(text = stringResource(R.string.order_cancel_reason)) },
    )
}

/**
 * Stacks the header, the variant list, the reason field and the submit button inside one
 * vertically scrolling box.
 */
@Composable
fun OrderHistoryCancelScreen(
    state: CancelOrderState,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    quantityClick: ((OrderVariantItem) -> Unit)? = null,
    reasonTextChange: ((String) -> Unit)? = null,
    cancelClick: (() -> Unit)? = null,
) {
    // verticalScroll is applied before the navigation bar padding and the bottom padding, so both
    // paddings belong to the scrolled content and the last item can scroll clear of the system
    // bar.
    Box(
        modifier = modifier
            .verticalScroll(scrollState)
            .navigationBarsPadding()
            .padding(bottom = Dimens.mainScrollPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column has the fixed tablet width and is centred at the top of the box, even though
        // the box itself aligns content top-start.
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .align(Alignment.TopCenter)
                .padding(top = Dimens.spacing2, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OrderHistoryCancelTop(
                state = state,
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            )
            Divider(color = JaneColors.gray4)
            OrderHistoryCancelVariants(
                isLoading = state.loading,
                variants = state.variants,
                quantityClick = quantityClick,
            )
            Divider(color = JaneColors.gray4)
            OrderHistoryCancelReason(
                reason = state.reason,
                enabled = !state.loading,
                reasonTextChange = reasonTextChange,
            )
            // Needs at least one variant quantity above zero and no request in flight. For
            // example, quantities [0, 0] keep the button disabled, while [0, 2] enable it.
            OrderHistoryCancelBtn(
                enabled = state.variants.isValid() && !state.loading,
                loading = state.loading,
                cancelClick = cancelClick,
            )
        }
    }
}

/**
 * Header row with the image and status badge on the left, then the product name, the formatted
 * creation date and the paid total.
 */
@Composable
fun OrderHistoryCancelTop(
    state: CancelOrderState,
    modifier: Modifier = Modifier,
) {
    val spacing = Dimens.spacing2
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val imageSize = 68.dp
        // The box is imageSize plus spacing on each side. The image sits bottom-start, which
        // leaves a strip of spacing at the top and end, and the 24dp badge pinned top-end overlaps
        // the image's top-right corner.
        Box(modifier = Modifier.size(spacing + imageSize)) {
            JaneImage(
                url = state.subOrder.imageUrl ?: "",
                modifier = Modifier
                    .size(imageSize)
                    .align(Alignment.BottomStart)
                    .clip(RoundedCornerShape(4.dp)),
            )
            val context = LocalContext.current
            val status = state.subOrder.orderStatus
            val statusIcon = painterResource(status.icon)
            // Tint and background come from theme attributes named by the order status, with white
            // and black given as the default arguments to getThemeColor.
            val statusIconTint = Color(context.getThemeColor(status.primaryTextColor, android.graphics.Color.WHITE))
            val statusBackgroundTint = Color(context.getThemeColor(status.color, android.graphics.Color.BLACK))
            // Padding comes after clip and background, so it shrinks the glyph inside the coloured
            // circle instead of growing the circle.
            Icon(
                painter = statusIcon,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(statusBackgroundTint)
                    .padding(spacing),
                contentDescription = null,
                tint = statusIconTint,
            )
        }
        Column(
            modifier = Modifier
                .padding(start = spacing, end = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = state.subOrder.productName.orEmpty(),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body1,
            )
            Text(
                text = stringResource(
                    R.string.order_cancel_create_date,
                    ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(state.created)
                ),
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.body2,
            )
            val total = state.subOrder.effectivePaidTotal
            Text(
                text = if (total <= 0.0) {
                    stringResource(R.string.layout_checkout_free)
                } else {
                    total.priceString
                },
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

/**
 * One variant row: on the left the total quantity ordered, with a spoken description; in the
 * middle the name, taking the remaining width; on the right a button showing the quantity chosen
 * to cancel. For totalQuantity 3 and quantity 1, the row reads "3", the name, then "1" with a
 * chevron.
 */
@Composable
fun OrderHistoryCancelVariant(
    variant: OrderVariantItem,
    modifier: Modifier = Modifier,
    isClickEnabled: Boolean = true,
    quantityClick: ((OrderVariantItem) -> Unit)? = null,
) {
    Row(
        modifier = modifier.padding(
            top = 16.dp,
            bottom = 16.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        with(variant) {
            // Resolved outside the semantics block because stringResource is composable and cannot
            // be called inside that lambda.
            val quantityAccessibility = stringResource(R.string.variant_quantity_accessibility, totalQuantity)
            Text(
                text = totalQuantity.toString(),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body2,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    contentDescription = quantityAccessibility
                },
            )
            Text(
                text = name,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body2,
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = Dimens.spacing2,
                    )
                    .weight(1f),
            )
            OutlineSecondaryButton(
                onClick = { quantityClick?.invoke(variant) },
                modifier = Modifier.testTag("orderCancelVariantCancelQuantity$id"),
                enabled = isClickEnabled,
            ) {
                Text(
                    text = variant.quantity.toString(),
                    style = JaneTypo.body2_Medium,
                )
                Spacer(Modifier.width(4.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_down),
                    modifier = Modifier.size(16.dp),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Lists the variants with dividers between them. A null list renders an empty column.
 */
@Composable
fun OrderHistoryCancelVariants(
    isLoading: Boolean,
    variants: List<OrderVariantItem>?,
    modifier: Modifier = Modifier,
    quantityClick: ((OrderVariantItem) -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        variants?.forEachIndexed { index, variant ->
            if (index > 0) {
                // Drawn only before rows after the first, so there is no divider above the first
                // row or below the last.
                Divider(color = JaneColors.gray4, startIndent = 16.dp)
            }
            OrderHistoryCancelVariant(
                variant = variant,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 16.dp),
                isClickEnabled = !isLoading,
                quantityClick = quantityClick,
            )
        }
    }
}

/** True when at least one variant has a quantity selected for cancellation. */
fun List<OrderVariantItem>?.isValid(): Boolean = this.orEmpty().any { it.quantity > 0 }
