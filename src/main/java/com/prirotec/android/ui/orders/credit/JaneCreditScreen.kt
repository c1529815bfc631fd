/*
 * Builds the credit screen in Compose. JaneCreditMain collects the view model's balance flow and
 * two paging flows into a CreditState, adds analytics and back navigation, and passes everything
 * to JaneCreditAppBarScreen. That screen wraps JaneCreditScreen in the ScrollAppBarFragment app
 * bar, with a help action that opens an about dialog. JaneCreditScreen stacks the balance header,
 * a divider and the tabbed CreditPager. Data moves down from the view model, and user actions move
 * back up through the callback lambdas, which are handed on unchanged.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAccountItem
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SimpleJaneDialog
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.kotlinx.currencyDisplayName
import com.prirotec.android.kotlinx.priceNbString
import com.prirotec.android.kotlinx.priceString
import org.koin.androidx.compose.get
import org.koin.androidx.compose.getViewModel

/**
 * Shows the balance as one accessibility node. The large figure displays priceNbString, but screen
 * readers get priceString through its semantics text. The currency label has its semantics
 * cleared, so only the amount and the caption below it are announced.
 */
@Composable
fun CreditAvailable(credit: Double, modifier: Modifier = Modifier) {
	ConstraintLayout(
		modifier = modifier.semantics(mergeDescendants = true) { },
	) {
		val (total, dollarSign, jcredit) = createRefs()
		// Only a strictly positive balance is drawn in the success color. For example, 12.5 turns
		// green, while 0.0 or a negative value keeps the default text color.
		val haveCredit = credit > 0.0
		val color = if (haveCredit) JaneColors.success else Color.Unspecified
		Text(
			text = credit.priceNbString,
			style = MaterialTheme.typography.h2,
			color = color,
			modifier = Modifier
				.constrainAs(total) {
					// This top margin and the bottom margin on the caption set the header's
					// vertical padding. The start and end links center the amount horizontally.
					top.linkTo(parent.top, margin = Dimens.spacing6)
					start.linkTo(parent.start)
					end.linkTo(parent.end)
				}
				.semantics { text = AnnotatedString(credit.priceString) }
		)
		Text(
			text = currencyDisplayName,
			style = MaterialTheme.typography.body1,
			color = JaneColors.textTertiary,
			modifier = Modifier.constrainAs(dollarSign) {
				// The currency label sits 4dp to the left of the amount. Its top is offset from
				// the amount's top, so it reads as a small prefix rather than a baseline-aligned
				// word.
				end.linkTo(total.start, margin = 4.dp)
				top.linkTo(total.top, margin = Dimens.spacing2Small)
			}.clearAndSetSemantics { }
		)
		Text(
			text = stringResource(id = R.string.available_credit),
			style = MaterialTheme.typography.body2,
			color = JaneColors.textSecondary,
			modifier = Modifier.constrainAs(jcredit) {
				// The caption is centered under the amount's span. Its bottom link to the parent
				// is what gives the layout its height.
				top.linkTo(total.bottom)
				start.linkTo(total.start)
				end.linkTo(total.end)
				bottom.linkTo(parent.bottom, margin = Dimens.spacing6)
			}
		)
	}
}

@Composable
fun JaneCreditAppBarScreen(
	state: CreditState,
	modifier: Modifier = Modifier,
	backClick: (() -> Unit)? = null,
	tabSelected: (Int) -> Unit = {},
	accountClick: (DtoAccountItem) -> Unit = {},
	historyClick: (DtoCreditHistoryItem) -> Unit = {},
) {
	// Kept in saved state, so an open dialog stays open after activity recreation.
	var showAboutDialog by rememberSaveable { mutableStateOf(false) }
	ScrollAppBarFragment(
		modifier = modifier,
		title = stringResource(id = R.string.jane_credit),
		backClick = backClick,
		actions = {
			IconButton(onClick = { showAboutDialog = true }) {
				Icon(Icons.Outlined.HelpOutline, "help")
			}
		},
	) { padding ->
		JaneCreditScreen(
			state,
			modifier = Modifier
				.padding(padding)
				.fillMaxSize(),
			tabSelected = tabSelected,
			accountClick = accountClick,
			historyClick = historyClick,
		)
	}
	// The dialog is composed only while the flag is set, and dismissing it clears the flag.
	if (showAboutDialog) {
		SimpleJaneDialog(
			onDismissRequest = { showAboutDialog = false },
			title = stringResource(id = R.string.jane_credit),
			desc = stringResource(R.string.jane_credit_help),
			button = stringResource(id = R.string.ok),
		)
	}
}

@Composable
fun JaneCreditMain(
	modifier: Modifier = Modifier,
	viewModel: CreditViewModel = getViewModel(),
	tracker: AnalyticsClient = get(),
	navigationHandler: NavigationHandler = get(),
	accountClick: (DtoAccountItem) -> Unit = {},
	historyClick: (DtoCreditHistoryItem) -> Unit = {},
) {
	// collectAsStateWithLifecycle collects the balance only while the lifecycle is at least
	// STARTED. The two paging flows back the two pager tabs.
	val state = CreditState(
		viewModel.balanceFlow.collectAsStateWithLifecycle(),
		viewModel.availableFlow.collectAsLazyPagingItems(),
		viewModel.historyFlow.collectAsLazyPagingItems(),
	)
	// Here tab changes only send an analytics view event; nothing in this function changes the
	// shown state.
	JaneCreditAppBarScreen(
		state,
		modifier = modifier,
		backClick = navigationHandler.backClick,
		tabSelected = { tab ->
			// Tab 0 shows the available credit, any other tab the history
			tracker.onEvent(
				ViewEvent(
					"jane-credit",
					when (tab) {
						0 -> "credit-available"
						else -> "credit-history"
					},
				),
			)
		},
		accountClick = accountClick,
		historyClick = historyClick,
	)
}

@Composable
fun JaneCreditScreen(
	state: CreditState,
	modifier: Modifier = Modifier,
	tabSelected: (Int) -> Unit = {},
	accountClick: (DtoAccountItem) -> Unit = {},
	historyClick: (DtoCreditHistoryItem) -> Unit = {},
) {
	Column(modifier = modifier) {
		// The balance from the state drives the header, which fills the column width above the
		// divider and pager.
		CreditAvailable(state.balance, Modifier.fillMaxWidth())
		Divider(color = JaneColors.gray4)
		CreditPager(
			state,
			tabSelected = tabSelected,
			accountClick = accountClick,
			historyClick = historyClick,
		)
	}
}
