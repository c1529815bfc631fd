/*
 * Renders the screen that converts reward points into credit. The first overload pulls state from
 * RewardsViewModel and wires its callbacks to the view model, the CartViewModel and the
 * NavigationHandler. The second overload stays stateless: it receives a RewardsState and nullable
 * callbacks, and draws an app bar, a swipe-to-refresh scrolling body and a result dialog driven by
 * convertState. Amounts on the cards are rounded down to whole hundreds of points, and conversion
 * needs a balance of at least 100 points.
 */
package com.prirotec.android.ui.rewards.convert

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.account.RewardsConvertState
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.JaneNote
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.convertPointsToCurrencyString
import com.prirotec.android.ui.rewards.RewardsState
import com.prirotec.android.ui.rewards.getRewardsState
import com.prirotec.android.ui.rewards.items.RewardsShape
import java.text.NumberFormat
import java.util.Locale
import org.koin.androidx.compose.get

/**
 * Stateful entry point that adapts the view model and navigation to the stateless overload; when
 * no NavigationHandler is passed, it is resolved from Koin through get().
 */
@Composable
fun RewardsConvertMain(
    viewModel: RewardsViewModel,
    cartViewModel: CartViewModel,
    modifier: Modifier = Modifier,
    navigationHandler: NavigationHandler = get(),
    ) {
    RewardsConvertMain(
        getRewardsState(viewModel),
        modifier,
        navigationHandler.backClick,
        onRefresh = { viewModel.load(true) },
        onConvertClick = viewModel::convert,
        onDismissConvert = {
            if (it) {
                // Only a true dismiss result flags the cart and pops back to R.id.menu_deals; the
                // Idle reset below runs on every dismiss, so the dialog state is always cleared.
                cartViewModel.pendingRefresh = true
                navigationHandler.pop(false, R.id.menu_deals)
            }
            viewModel.setConvertState(RewardsConvertState.Idle)
        },
        onUrlClick = { navigationHandler.goToUrl(it) },
        )

    // The Unit key runs this once per entry into composition, not on recompositions; it calls
    // load(false), while a pull-to-refresh calls load(true).
    LaunchedEffect(Unit) {
        viewModel.load(false)
    }
}

/**
 * Every callback defaults to null and is invoked with ?.invoke, so the screen renders without a
 * view model and missing callbacks do nothing.
 */
@Composable
fun RewardsConvertMain(
    state: RewardsState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onConvertClick: (() -> Unit)? = null,
    onDismissConvert: ((Boolean) -> Unit)? = null,
    onUrlClick: ((String) -> Unit)? = null,
    ) {
    ScrollAppBarFragment(
        modifier,
        title = stringResource(R.string.convert_points),
        backClick = backClick
    ) {
        // The padding the fragment passes to its content lambda is applied here, so the body is
        // laid out inside the space the app bar leaves.
        RewardsConvertContent(
            state.balance,
            Modifier.padding(it),
            isLoading = state.isLoading,
            onRefresh = onRefresh,
            onConvertClick = onConvertClick,
            onUrlClick = onUrlClick,
            )
    }

    // Called on every composition with the current convertState; the stateful overload routes its
    // dismissal back into setConvertState(Idle).
    RewardsConvertDialog(state.convertState, onDismissConvert)
}

@Composable
fun RewardsConvertContent(
    balance: Long,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    isLoading: Boolean = false,
    onRefresh: (() -> Unit)? = null,
    onConvertClick: (() -> Unit)? = null,
    onUrlClick: ((String) -> Unit)? = null,
    ) {
    // The refresh state follows isLoading, and a pull calls onRefresh if one is given; with a null
    // onRefresh the gesture has no effect.
    SwipeRefresh(rememberSwipeRefreshState(isLoading, { onRefresh?.invoke() }), modifier) {
        // The scroll, navigation-bar padding and bottom-nav padding sit on this full-size box, and
        // TopCenter alignment centres the width-capped column on wide screens.
        Box(
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .navigationBarsPadding()
                .padding(bottom = Dimens.bottomNavHeight),
            contentAlignment = Alignment.TopCenter,
            ) {
            Column(Modifier.width(Dimens.tabletMaxWidth)) {
                // The headline shows the exact balance grouped for the default locale, for example
                // 1234 as "1,234" in US English, while the cards below show the rounded amount.
                Text(
                    stringResource(R.string.convert_your_points_to_jane_credit, NumberFormat.getNumberInstance().format(balance)),
                    Modifier
                        .padding(start = 16.dp, top = Dimens.spacing8, end = 16.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    color = JaneColors.textPrimary,
                    style = JaneTypo.headline3_Miller,
                    )
                ConvertRow(balance, modifier = Modifier.padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp))
                ConvertNote(onUrlClick = onUrlClick)
                // Enabled only when not loading and the balance is at least 100; a balance of 99
                // disables the button, matching the 0 points the cards show for it.
                BaseButton(
                    { onConvertClick?.invoke() },
                    Modifier
                        .padding(start = 16.dp, top = Dimens.spacing8, end = 16.dp)
                        .fillMaxWidth(),
                    enabled = !isLoading && balance >= 100
                    ) {
                    Text(stringResource(R.string.convert))
                    Icon(painterResource(R.drawable.ic_rewards), null, Modifier.padding(start = Dimens.spacing2))
                }
            }
        }
    }
}

/**
 * Row with Points and Credit values
 */
@Composable
private fun ConvertRow(
    balance: Long,
    modifier: Modifier = Modifier,
    ) {
    // Long division truncates toward zero, so 1,234 becomes 12 and then 1,200, and any balance
    // from 0 to 99 becomes 0.
    val roundedPoints = (balance / 100) * 100
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Dimens.spacing3), verticalAlignment = Alignment.CenterVertically) {
        // Both cards take weight(1f), so they split the width left after the arrow and spacing
        // equally; merging descendants makes the value and label read as one accessibility item.
        Column(
            Modifier
                .semantics(mergeDescendants = true) {}
                .weight(1f)
                .shadow(40.dp, RewardsShape)
                .background(JaneColors.mainBar, RewardsShape)
                .padding(vertical = Dimens.spacing6),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            ) {
            Text(
                NumberFormat.getNumberInstance().format(roundedPoints),
                color = JaneColors.textPrimary,
                style = JaneTypo.headline4_MillerSemiBold,
                fontSize = 28.sp,
                textAlign = TextAlign.Center,
                )
            Text(
                stringResource(R.string.rewards_points),
                color = JaneColors.textTertiary,
                style = JaneTypo.body2,
                textAlign = TextAlign.Center,
                )
        }
        // The back-arrow drawable is rotated 180 degrees so it points from points to credit; with
        // a null description it is skipped by accessibility.
        Icon(
            painterResource(R.drawable.ic_back_arrow),
            null,
            Modifier
                .size(16.dp)
                .rotate(180f),
            tint = JaneColors.colorControlNormal,
            )
        Column(
            Modifier
                .semantics(mergeDescendants = true) {}
                .weight(1f)
                .shadow(40.dp, RewardsShape)
                .background(JaneColors.mainBar, RewardsShape)
                .padding(vertical = Dimens.spacing6),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            ) {
            // The credit amount is derived from roundedPoints, not the raw balance, so both cards
            // describe the same number of points.
            Text(
                convertPointsToCurrencyString(roundedPoints),
                color = JaneColors.success,
                style = JaneTypo.headline4_MillerSemiBold,
                fontSize = 28.sp,
                textAlign = TextAlign.Center,
                )
            Text(
                stringResource(R.string.jane_credit),
                color = JaneColors.textTertiary,
                style = JaneTypo.body2,
                textAlign = TextAlign.Center,
                )
        }
    }
}

/**
 * A [JaneNote] with Terms of Service link
 */
@Composable
private fun ConvertNote(modifier: Modifier = Modifier, onUrlClick: ((String) -> Unit)? = null) {
    JaneNote(modifier.fillMaxWidth().padding(start = 16.dp, top = 48.dp, end = 16.dp)) {
        val note = stringResource(R.string.note)
        // The terms label is lowercased with the default locale before it is put into
        // convert_note, so the indexOf search below looks for exactly the inserted text.
        val terms = stringResource(R.string.terms_of_service).lowercase(Locale.getDefault())
        val termsNote = stringResource(R.string.convert_note, terms)
        // termsNote is appended after the note label and one space, so its indices shift by
        // note.length + 1; if note has 4 characters and terms starts at index 10 of termsNote, the
        // span starts at 15.
        val termsStart = termsNote.indexOf(terms) + note.length + 1
        val termsUrl = stringResource(R.string.rewards_terms_of_use)
        val text = buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(note) }
            append(" ")
            append(termsNote)
            addStyle(
                SpanStyle(textDecoration = TextDecoration.Underline, fontWeight = FontWeight.Medium),
                termsStart,
                termsStart + terms.length,
                )
            // The "terms" annotation covers the same range as the underline style.
            addStringAnnotation("terms", "terms", termsStart, termsStart + terms.length)
        }
        // The click handler ignores the tapped offset and the annotation, so a tap anywhere in the
        // note opens termsUrl, not only a tap on the underlined words.
        ClickableText(text, style = MaterialTheme.typography.body1.copy(color = JaneColors.textPrimary, lineHeight = Dimens.textLineHeight)) {
            onUrlClick?.invoke(termsUrl)
        }
    }
}
