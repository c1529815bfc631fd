/*
 * Builds the bottom action area of the deal details screen, which holds favorite, add-to-bag /
 * view-in-bag and buy-now buttons, all driven by one DealDetailsUiState. Every user action is sent
 * out as a DetailsEvent through a single navigation callback and is never handled here.
 * DealDetailsButtons places the buttons inline when the state is expanded. StickyBottomButtons
 * shows the same cart row as a fixed bar above the navigation bar or bottom nav when it is not
 * expanded. Both paths reach DealDetailCartButtons, which picks the layout from the deal's
 * presence and LIVE status.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.deals.favorite.FavoriteEvent
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.ButtonMinSize
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.LocalBottomNavOffset
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.common.isImeVisible
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.common.outlineSecondaryButtonColors
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.ui.theme.rippleThemeHeart
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsStatus
import com.prirotec.android.ui.pdpv2.models.DealUiData

/**
 * Fixed height of the sticky bar built in StickyBottomButtons; the bar's inner padding of
 * Dimens.spacing4 is applied inside this height.
 */
val BottomButtonBarHeight = 76.dp

private val sampleDeal = DealUiData()

private val previewSize = DpSize(900.dp, 0.dp)

/**
 * Overlays two children in a Box: a full-width centered label and, when showQuantity is set, an
 * end-aligned quantity chip. The chip sits on top of the label, so the label stays centered on the
 * whole button instead of on the space left beside the chip.
 */
@Composable
fun CartButtonContent(
    text: String,
    quantity: Int,
    modifier: Modifier = Modifier,
    showQuantity: Boolean = true,
    navigation: (DetailsEvent) -> Unit = {},
) {

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        Text(
            modifier = Modifier.fillMaxWidth(1f),
            style = JaneTypo.body1_Medium,
            text = text,
            textAlign = TextAlign.Center
        )

        // The chip is its own clickable inside the surrounding button, so taps on it send
        // SelectQuantity and do not reach the button's onClick.
        if (showQuantity) {
            val quantityContentDescription = stringResource(R.string.quantity_selected, quantity)

            Row(
                modifier = Modifier
                    .heightIn(min = ButtonMinSize)
                    .clip(CircleShape)
                    .semantics {
                        // The chip announces the quantity through a resource string, and the
                        // number text inside has its semantics cleared, so a screen reader reads
                        // the value once rather than twice.
                        contentDescription = quantityContentDescription
                    }
                    .clickable(onClickLabel = stringResource(R.string.select_quantity)) {
                        navigation(DetailsEvent.SelectQuantity)
                    }
                    .padding(horizontal = Dimens.spacing5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    modifier = Modifier.clearAndSetSemantics { },
                    style = JaneTypo.body1_Medium,
                    text = quantity.toString(),
                    textAlign = TextAlign.Center
                )

                Icon(
                    modifier = Modifier
                        .padding(start = Dimens.spacing2)
                        .size(8.dp),
                    painter = painterResource(R.drawable.ic_chevron_down_regular),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Chooses the label from viewInBag and hides the quantity chip once the item is in the bag; for
 * example, viewInBag = true shows the view-in-bag text and no chip.
 */
@Composable
internal fun CartButtonContent(
    viewInBag: Boolean,
    quantity: Int,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) {
    CartButtonContent(
        stringResource(if (viewInBag) R.string.deal_detail_view_in_bag else R.string.deal_detail_add_to_bag),
        quantity,
        modifier,
        !viewInBag,
        navigation
    )
}

/**
 * Picks the cart area layout. If the deal is null, an empty Box is drawn. If the status is LIVE, a
 * row holds the small favorite button and the add-to-cart button. Any other status shows only the
 * large favorite button, which takes the given modifier.
 */
@Composable
fun DealDetailCartButtons(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) {
    if (state.deal != null) {
        if (state.status == DealDetailsStatus.LIVE) {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both favorite variants turn a click into DetailsEvent.FavoriteToggle; deciding
                // whether to like or unlike is left to whoever handles the event.
                FavoriteSmallButton(state, modifier = Modifier) {
                    navigation(DetailsEvent.FavoriteToggle)
                }

                DealDetailsAddToCartButton(
                    isLoading = state.addBagState == AddBagState.Loading,
                    viewInBag = state.viewInBag,
                    quantity = state.quantity,
                    modifier = Modifier,
                    navigation = navigation
                )
            }
        } else {
            FavoriteLargeButton(state, modifier = modifier) {
                navigation(DetailsEvent.FavoriteToggle)
            }
        }
    } else {
        // Placeholder that draws nothing and ignores the incoming modifier, so the caller's
        // padding and background are not applied while the deal is missing.
        Box(Modifier)
    }
}

/**
 * Clicks are dropped while isLoading is true, which guards against a second add-to-bag request
 * during a pending one. Otherwise the click sends ViewInBag or AddToCart depending on viewInBag.
 * Zero content padding lets the quantity chip reach the button's end edge.
 */
@Composable
fun DealDetailsAddToCartButton(
    isLoading: Boolean,
    viewInBag: Boolean,
    quantity: Int,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    BaseButton(
        onClick = {
            if (!isLoading) {
                navigation(
                    if (viewInBag) DetailsEvent.ViewInBag
                    else DetailsEvent.AddToCart
                )
            }
        },
        modifier = modifier.defaultMinSize(minHeight = ButtonMinSize),
        contentPadding = PaddingValues(0.dp),
    ) {
        if (isLoading) {
            CartButtonLoading()
        } else {
            CartButtonContent(
                viewInBag,
                quantity,
                navigation = navigation
            )
        }
    }
}

/**
 * Read as dp when used, giving a 24.dp loading icon.
 */
private const val SecondaryButtonLoadingIconSize = 24

@Composable
internal fun CartButtonLoading(modifier: Modifier = Modifier, tint: Color = JaneColors.onPrimary) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        LoadingIcon(Modifier.size(SecondaryButtonLoadingIconSize.dp), tint)
    }
}

/**
 * Top and bottom padding depend on status and expansion. LIVE gives spacing8 above and below.
 * Non-LIVE but expanded gives spacing2 on top and spacing8 below. Anything else gives zero
 * vertical padding. Cart buttons appear only when expanded, since the sticky bar covers the
 * collapsed case, and buy-now appears only for LIVE deals.
 */
@Composable
fun DealDetailsButtons(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = Dimens.spacing4,
                top = if (state.status == DealDetailsStatus.LIVE) Dimens.spacing8
                else if (state.isExpanded()) Dimens.spacing2
                else 0.dp,
                end = Dimens.spacing4,
                bottom = if (state.status == DealDetailsStatus.LIVE) Dimens.spacing8
                else if (state.isExpanded()) Dimens.spacing8
                else 0.dp
            ),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing4),
        horizontalAlignment = Alignment.Start
    ) {
        if (state.isExpanded()) {
            DealDetailCartButtons(
                state = state,
                modifier = Modifier.fillMaxWidth(1f),
                navigation = navigation
            )
        }
        if (state.status == DealDetailsStatus.LIVE) {
            DealDetailsBuyNowButton(
                state = state,
                navigation = navigation
            )
        }
    }
}

/**
 * Disabled and showing a spinner tinted colorControlNormal while the add-to-bag state is Loading,
 * so buy-now and add-to-cart cannot run at the same time. The label keeps the quantity chip, so
 * quantity can also be changed from here.
 */
@Composable
fun DealDetailsBuyNowButton(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {}
) {
    OutlineBaseButton(
        onClick = { navigation(DetailsEvent.BuyNow) },
        modifier = modifier,
        contentPadding = PaddingValues(0.dp),
        enabled = state.addBagState != AddBagState.Loading
    ) {
        if (state.addBagState == AddBagState.Loading) {
            CartButtonLoading(tint = JaneColors.colorControlNormal)
        } else {
            CartButtonContent(
                text = stringResource(R.string.deal_detail_buy_now),
                quantity = state.quantity,
                navigation = navigation
            )
        }
    }
}

/**
 * Multiplied by 4 in FavoriteIcon: 4 * 4 = 16.dp per icon, plus 2.dp padding per side, gives a
 * 20.dp footprint.
 */
private const val SmallButtonIconSize = 4

@Composable
fun FavoriteIcon(
    state: DealDetailsUiState,
    lightTheme: Boolean
) {
    // Liked uses the active icon in the secondary color. Unliked uses primary on light backgrounds
    // and onPrimary on dark ones, which is why the large filled button passes false and the small
    // outline button passes true.
    val (iconRes, tint) = if (state.isLiked) {
        R.drawable.ic_favorites_active to MaterialTheme.colors.secondary
    } else {
        R.drawable.ic_favorites to (if (lightTheme) MaterialTheme.colors.primary else MaterialTheme.colors.onPrimary)
    }

    // Animates over 300 ms between the spinner and the icon whenever favoriteEvent changes; both
    // branches use the same size and padding, so the button does not resize mid-fade.
    Crossfade(
        targetState = state.favoriteEvent,
        animationSpec = tween(300)
    ) { event ->
        if (event == FavoriteEvent.Loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(2.dp)
                    .size((4 * SmallButtonIconSize).dp),
                strokeWidth = 2.dp,
                color = MaterialTheme.colors.secondary
            )
        } else {
            Icon(
                modifier = Modifier
                    .padding(2.dp)
                    .size((4 * SmallButtonIconSize).dp),
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = tint,
            )
        }
    }
}

/**
 * Once liked, the button is disabled and switches to gray1 and textPrimary colors, so this variant
 * can only add a favorite, never remove one. FavoriteIcon gets lightTheme = false so the unliked
 * heart is onPrimary on the primary background.
 */
@Composable
fun FavoriteLargeButton(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    onFavoriteClick: () -> Unit = {}
) {
    val contentStr = stringResource(
        id = if (state.isLiked) R.string.favorited else R.string.favorite,
    )

    val backgroundColor = if (state.isLiked) JaneColors.gray1 else JaneColors.primary
    val contentColor = if (state.isLiked) JaneColors.textPrimary else JaneColors.onPrimary

    BaseButton(
        onClick = onFavoriteClick,
        modifier = modifier,
        colors = mainButtonColors(backgroundColor, contentColor),
        enabled = !state.isLiked
    ) {
        FavoriteIcon(state, false)

        Text(
            text = contentStr,
            modifier = Modifier.padding(start = Dimens.spacing2),
            style = JaneTypo.body1_Medium,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun FavoriteSmallButton(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    onFavoriteClick: () -> Unit = {}
) {
    // The label is set as the button's content description because the button shows only an icon,
    // and it follows isLiked.
    val contentStr = stringResource(
        id = if (state.isLiked) R.string.favorited else R.string.not_favorited
    )

    // Fixed at 44.dp square with zero content padding, so the 20.dp icon sits centered on a
    // surface-colored outline.
    OutlineSecondaryButton(
        contentPadding = PaddingValues(0.dp),
        onClick = onFavoriteClick,
        modifier = modifier
            .semantics {
                contentDescription = contentStr
            }
            .size(44.dp),
        colors = outlineSecondaryButtonColors(MaterialTheme.colors.surface),
        rippleThemeOverride = rippleThemeHeart
    ) {
        FavoriteIcon(state, true)
    }
}

/**
 * Draws nothing when the state is expanded, because DealDetailsButtons then shows the cart buttons
 * inline. With the keyboard open the bottom inset is dropped, so the bar is not lifted by the
 * navigation bar height.
 */
@Composable
fun StickyBottomButtons(
    state: DealDetailsUiState,
    navigation: (DetailsEvent) -> Unit = {}
) {
    if (state.isExpanded()) return
    val bottomNavOffset = LocalBottomNavOffset.current
    val navPadding = WindowInsets.navigationBars
    val imePadding = isImeVisible

    val paddingValues = (if (imePadding) PaddingValues(0.dp) else navPadding.asPaddingValues())
    // Converts the bottom inset to whole pixels so it can be compared with the bottom-nav values
    // inside the offset lambda.
    val paddingBottom = LocalDensity.current.run { paddingValues.calculateBottomPadding().roundToPx() }

    // Keyed on the offset holder and inset, but bottomNavOffset.value is read inside the lambda,
    // so it gets fresh values whenever the offset is computed. When the bottom nav's padding minus
    // its height is larger than the inset, the bar moves up by the difference: padding 200, height
    // 56, inset 48 gives 144 > 48, so y = 48 - 144 = -96. Otherwise there is no shift.
    val offset = remember(bottomNavOffset, paddingBottom) {
        { density: Density ->
            val (bottomNavHeight, bottomNavBottomPadding) = bottomNavOffset.value
            if (bottomNavBottomPadding - bottomNavHeight > paddingBottom) {
                IntOffset(
                    0,
                    paddingBottom - (bottomNavBottomPadding - bottomNavHeight.toInt())
                )
            } else {
                IntOffset.Zero
            }
        }
    }

    // Modifier order matters: the offset comes first so it moves everything, then the inset
    // padding, a fixed height with a semi-transparent surface background, and inner padding for
    // the buttons.
    DealDetailCartButtons(
        state = state,
        modifier = Modifier
            .offset(offset)
            .padding(paddingValues)
            .height(BottomButtonBarHeight)
            .background(colorResource(R.color.surface_80))
            .fillMaxWidth()
            .padding(Dimens.spacing4),
        navigation = navigation
    )

    if (state.deal != null) {
        // Reports that the sticky bar is showing when this effect enters composition and that it
        // is gone when the effect leaves. That happens when the deal becomes null, when the state
        // becomes expanded (the early return), or when the screen is removed. Keying on Unit sends
        // each signal once per appearance.
        DisposableEffect(Unit) {
            navigation(DetailsEvent.StickyBarEvent(true))
            onDispose { navigation(DetailsEvent.StickyBarEvent(false)) }
        }
    }
}
