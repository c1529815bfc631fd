/*
 * Builds the About screen in Jetpack Compose as a scrolling list of tappable titles inside an
 * app-bar scaffold. Each row reports a section back to AboutScreen. AboutScreen maps that section
 * to a URL string resource, resolves it through the current context, logs a web-tap analytics
 * event and passes the URL to the navigation handler. The licenses entry goes straight to its own
 * destination instead. Alongside the content, AboutScreen registers a lifecycle observer that
 * sends a view event and removes it when the composition leaves, while AboutContent only lays out
 * rows and holds no URL logic.
 */
package com.prirotec.android.ui.account.about

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.MobileWebTappedEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

import org.koin.androidx.compose.get

/**
 * Dependencies default to Koin lookups, so callers and previews can pass their own handler and
 * tracker instead.
 */
@Composable
fun AboutScreen(
    modifier: Modifier = Modifier,
    navigationHandler: NavigationHandler = get(),
    tracker: AnalyticsClient = get(),
) {
    // Captured during composition so the click lambda can resolve string resources later, outside
    // composition.
    val context = LocalContext.current

    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.about),
        backClick = navigationHandler.backClick
    ) { padding ->
        AboutContent(
            modifier = Modifier.padding(padding),
            onClick = { section ->
                val url = when (section) {
                    // The when yields a string resource id or null; for example Careers gives
                    // R.string.job_url, which is resolved to its text, tracked and then opened.
                    Section.Privacy -> R.string.privacy_policy_url
                    Section.Terms -> R.string.terms_of_use_url
                    Section.Affiliates -> R.string.affiliates_url
                    Section.Careers -> R.string.job_url
                    Section.Accessibility -> R.string.accessibility_url
                    Section.AboutUs -> R.string.about_us_url
                    Section.ForGood -> R.string.for_good_url
                    Section.Diversity -> R.string.diversity_url
                    Section.KlarnaFAQ -> R.string.klarna_faq_url
                    // Licenses navigates at once and returns null, so the let chain below skips
                    // both the analytics event and goToUrl for it.
                    Section.Licenses -> {
                        navigationHandler.goToLicenses()
                        null
                    }
                }?.let(context::getString)

                url?.let {
                    // The event is logged before navigation, with the resolved URL text as its
                    // payload.
                    tracker.onEvent(MobileWebTappedEvent(it))
                    navigationHandler.goToUrl(it)
                }
            })
    }

    // Track a view event each time the screen's lifecycle reaches ON_START
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // Keyed on the current lifecycle owner, so if the owner changes, the old observer is removed
    // and a fresh one is attached to the new lifecycle.
    DisposableEffect(lifecycleOwner.value, Unit) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // ON_START fires on every return to the foreground, so coming back from a web page
                // or the licenses screen logs another view.
                tracker.onEvent(ViewEvent("settings", "about"))
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer stops a disposed screen from sending events through a lifecycle
        // that outlives it.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Stateless list of entries; with a null onClick the rows stay clickable but do nothing.
 */
@Composable
fun AboutContent(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    onClick: ((Section) -> Unit)? = null,
) {
    // The outer Box scrolls and fills the screen while centring its child at the top, so on wide
    // screens the capped column below sits in the middle.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = Dimens.mainScrollPadding)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = Dimens.tabletMaxWidth)
                .padding(top = 16.dp, bottom = Dimens.mainScrollPadding),
        ) {
            // Rows appear in this fixed order, each passing one fixed section to onClick; a new
            // entry also needs a URL mapping in AboutScreen's when.
            AboutOption(
                titleId = R.string.privacy_policy,
                modifier = Modifier.clickable { onClick?.invoke(Section.Privacy) },
            )
            AboutOption(
                titleId = R.string.terms_of_use,
                modifier = Modifier.clickable { onClick?.invoke(Section.Terms) },
            )
            AboutOption(
                titleId = R.string.affiliates,
                modifier = Modifier.clickable { onClick?.invoke(Section.Affiliates) },
            )
            AboutOption(
                titleId = R.string.careers,
                modifier = Modifier.clickable { onClick?.invoke(Section.Careers) },
            )
            AboutOption(
                titleId = R.string.accessibility,
                modifier = Modifier.clickable { onClick?.invoke(Section.Accessibility) },
            )
            AboutOption(
                titleId = R.string.about_us,
                modifier = Modifier.clickable { onClick?.invoke(Section.AboutUs) },
            )
            AboutOption(
                titleId = R.string.jane_for_good,
                modifier = Modifier.clickable { onClick?.invoke(Section.ForGood) },
            )
            AboutOption(
                titleId = R.string.diversity_and_inclusion,
                modifier = Modifier.clickable { onClick?.invoke(Section.Diversity) },
            )
            AboutOption(
                titleId = R.string.klarna_faq,
                modifier = Modifier.clickable { onClick?.invoke(Section.KlarnaFAQ) },
            )
            AboutOption(
                titleId = R.string.open_source_licenses,
                modifier = Modifier.clickable { onClick?.invoke(Section.Licenses) },
            )
        }
    }
}

/**
 * The caller's modifier, carrying the click handler, is applied before the width and padding, so
 * the whole padded row responds to taps.
 */
@Composable
fun AboutOption(@StringRes titleId: Int, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(titleId),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spacing8, vertical = Dimens.spacing6),
        color = JaneColors.textPrimary,
        textAlign = TextAlign.Start,
        style = JaneTypo.headline6_Medium,
    )
}
