/*
 * Renders a seller's about page in Compose. The first SellerAbout overload gets a loading flag,
 * the profile and a pending UI event from a Koin-provided view model, and passes them to the
 * stateless overload with retry and error callbacks. The stateless overload shows a spinner, the
 * profile content or a retry error, depending on that state. Error events become short snackbars
 * through the navigation handler, and every event is reported back as seen. The content block
 * shows an optional image, the owners, a "seller since" line and an HTML description drawn by a
 * platform text view.
 */
package com.prirotec.android.ui.seller.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.snackbar.Snackbar
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.PagingError
import com.prirotec.android.core.ui.events.UiEvent
import com.prirotec.android.core.ui.events.UiEventError
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.core.views.html.HtmlTextView
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.ui.seller.SellerProfile
import com.prirotec.android.ui.seller.SellerProfileViewModel
import java.time.Instant
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * The non-null sellerId sends this profile down the content branch of the stateless overload. Its
 * since value is read from Instant.now() when the top-level value is first initialised.
 */
val TEST_PROFILE =
	SellerProfile(
		name = "Awesome Seller",
		desc = "About seller text goes here",
		since = Instant.now(),
		relativeProfileUrl = "test",
		sellerId = 1L,
	)

@Composable
fun SellerAbout(
	modifier: Modifier = Modifier,
	handler: NavigationHandler = get(),
	model: SellerProfileViewModel = koinViewModel(),
	state: ScrollState = rememberScrollState(),
) {
	val loadingState by model.loadingFlow.collectAsStateWithLifecycle()
	val profileState by model.sellerFlow.collectAsStateWithLifecycle()
	val eventState = model.eventHolder.eventState.value
	// Keyed on model, so the retry lambda keeps the same identity across recompositions until the
	// view model changes.
	val onRetryClick = remember(model) { { model.loadSellerProfile(true) } }
	val context = LocalContext.current
	// Rebuilt only when handler or context changes. The snackbar text is the message that
	// context.extract builds from the event's throwable.
	val onError =
		remember(handler, context) {
			{ e: UiEventError ->
				val message = context.extract(e.throwable).message
				handler.showSnackBar(Snackbar.LENGTH_SHORT, message)
			}
		}

	SellerAbout(
		loading = loadingState,
		profile = profileState,
		modifier = modifier,
		event = eventState,
		state = state,
		onRetryClick = onRetryClick,
		onEventSeen = model.eventHolder::onEventSeen,
		onError = onError,
	)
}

@Composable
fun SellerAbout(
	loading: Boolean,
	profile: SellerProfile,
	modifier: Modifier = Modifier,
	event: UiEvent? = null,
	state: ScrollState = rememberScrollState(),
	onRetryClick: () -> Unit = {},
	onEventSeen: (Int) -> Unit = {},
	onError: (UiEventError) -> Unit = {},
) {
	// nestedScroll comes first so this scroll can work with an enclosing View-based scrolling
	// parent. Because verticalScroll comes before background and padding, the surface colour and
	// the bottom space for navigation scroll along with the content.
	Box(
		modifier =
			modifier
				.nestedScroll(rememberNestedScrollInteropConnection())
				.fillMaxWidth()
				.verticalScroll(state)
				.background(JaneColors.surface)
				.padding(bottom = Dimens.bottomNavHeight)
				.navigationBarsPadding(),
	) {
		// Loading wins even if a profile is already present. Once loading is false, a null
		// sellerId is treated as a failed load and shows the retry error.
		if (loading) {
			LoadingIcon(
				modifier =
					Modifier
						.padding(top = Dimens.spacing8)
						.align(Alignment.TopCenter)
						.size(40.dp),
			)
		} else if (profile.sellerId != null) {
			SellerAboutContent(
				profile = profile,
				modifier = Modifier.fillMaxWidth(),
			)
		} else {
			PagingError(
				modifier = Modifier.align(Alignment.TopCenter),
				errorMessage = stringResource(R.string.seller_profile_failed_to_load),
				onRefresh = onRetryClick,
			)
		}
	}

	// Runs once for each distinct event value and does nothing when event is null. An error is
	// handed to onError before onEventSeen is called with its id. Non-error events are marked seen
	// with no other action.
	LaunchedEffect(event) {
		if (event is UiEventError) {
			onError(event)
		}
		if (event != null) {
			onEventSeen(event.id)
		}
	}
}

@Composable
fun SellerAboutContent(
	profile: SellerProfile,
	modifier: Modifier = Modifier,
) {
	Column(
		modifier = modifier.padding(vertical = 16.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// The image and its trailing spacer appear only when the URL is neither null nor empty.
		// The image fills its width, clamped between 60 and 600 dp.
		if (!profile.aboutImageUrl.isNullOrEmpty()) {
			JaneImage(
				url = profile.aboutImageUrl,
				modifier =
					Modifier
						.align(Alignment.CenterHorizontally)
						.padding(horizontal = 16.dp)
						.sizeIn(minWidth = 60.dp, maxWidth = 600.dp),
				scale = ContentScale.FillWidth,
			)
			Spacer(Modifier.height(16.dp))
		}

		if (profile.owners.isNotBlank()) {
			Text(
				text = profile.owners,
				modifier = Modifier.padding(horizontal = Dimens.spacing8).fillMaxWidth(),
				color = JaneColors.textPrimary,
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.h6,
			)
			Spacer(Modifier.height(4.dp))
		}

		// A null since skips the line entirely. Otherwise the date is formatted as month and year
		// and inserted into the string resource.
		profile.since?.let { since ->
			val sellerSince = ShippingDisplayFormatter.MONTH_YEAR_FORMATTER.format(since)
			val text = stringResource(id = R.string.seller_profile_seller_since, sellerSince)
			Text(
				text = text,
				modifier = Modifier.padding(horizontal = Dimens.spacing8).fillMaxWidth(),
				color = JaneColors.textTertiary,
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.body1,
			)
		}

		// A blank description hides the divider, the heading and the HTML view together.
		if (profile.desc.isNotBlank()) {
			Column(
				modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				Divider(
					modifier = Modifier,
					color = JaneColors.gray4,
				)

				Text(
					text = stringResource(R.string.about),
					modifier = Modifier.padding(top = 16.dp),
					color = JaneColors.textPrimary,
					style = MaterialTheme.typography.body1,
				)

				// factory builds the platform view once. update runs again on recomposition and
				// sets the HTML from the current profile.desc each time.
				AndroidView(
					factory = { context ->
						HtmlTextView(context, null, R.attr.textAppearanceBody1).apply {
							setLineSpacing(context.resources.getDimension(R.dimen.text_line_spacing), 1f)
							// Uses the theme's tertiary text colour, falling back to 0 when the
							// attribute does not resolve.
							setTextColor(this.context.getThemeColor(android.R.attr.textColorTertiary, 0))
							setTextIsSelectable(true)
						}
					},
					update = { it.setHtmlFromString(profile.desc) },
					modifier =
						Modifier
							.padding(top = Dimens.spacing2)
							.fillMaxWidth(),
				)
			}
		}
	}
}
