/*
 * Renders HTML from a page control in a WebView, first sized to a stored height estimate and then
 * to the measured content height once loading finishes. The markup is rewritten beforehand so its
 * theme class matches light or dark mode. Link taps go to the caller instead of navigating the
 * view. While the page loads, a circular spinner fades in near the top, lifted by the box's offset
 * within its parent.
 */
package com.prirotec.android.admin.controls

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.rememberWebViewStateWithHTMLData
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import kotlinx.coroutines.delay
import timber.log.Timber

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PageControlHtml(
    modifier: Modifier = Modifier,
    html: DtoPageControlItem.Html = DtoPageControlItem.EMPTY_HTML,
    onUrlClick: ((String?) -> Unit)? = null,
    isTablet: Boolean = isPageTablet(),
    isLight: Boolean = JaneColors.isLight()
) {
    val htmlString = html.htmlString.filterHtml(isLight)
    val webViewState = rememberWebViewStateWithHTMLData(htmlString)
    var webView: WebView? by remember { mutableStateOf(null) }
    val client = remember {
        object : AccompanistWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                onUrlClick?.invoke(request?.url?.toString())
                // Returning true stops the WebView from loading any link target itself, so with a
                // null onUrlClick link taps simply do nothing.
                return true
            }
        }
    }
    // Keyed on the filtered markup and form factor, so new content or a tablet switch restores the
    // estimate with initial set to true, which triggers a fresh measurement below.
    var height by rememberSaveable(htmlString, isTablet) {
        mutableStateOf(
            WebViewHeight(
                if (isTablet) html.estimatedTabletHeight else html.estimatedHeight,
                true
            )
        )
    }
    var rootLayoutPosition by remember { mutableStateOf(Offset.Zero) }
    val isInEditMode = LocalInspectionMode.current
    Box(
        modifier = modifier
            .onGloballyPositioned {
                // This is the box's offset inside its parent, used later to lift the spinner by
                // that amount.
                rootLayoutPosition =
                    it.parentLayoutCoordinates?.localPositionOf(it, Offset.Zero) ?: Offset.Zero
            }
            .common(html, null),
        contentAlignment = Alignment.TopCenter
    ) {
        // Fully qualified because the android.webkit.WebView import would otherwise shadow the
        // composable.
        com.google.accompanist.web.WebView(
            state = webViewState,
            modifier = Modifier.height(height.height.dp),
            captureBackPresses = false,
            onCreated = {
                webView = it
                if (!isInEditMode) {
                    // Left off in inspection mode so previews do not try to run scripts.
                    it.settings.javaScriptEnabled = true
                }
            },
            onDispose = {
                webView = null
            },
            client = client
        )
        AnimatedVisibility(
            visible = webViewState.loadingState !is LoadingState.Finished,
            modifier = Modifier
                .padding(top = 4f.squared.dp)
                .graphicsLayer {
                    translationY = -rootLayoutPosition.y
                },
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            WebViewLoading(
                modifier = Modifier
                    .padding(Dimens.buttonPadding)
            )
        }
    }
    val currentWebView = webView
    // The measurement runs only while the height is still the estimate and a WebView exists. Once
    // a measured height is stored, initial is false and this block leaves composition.
    if (height.initial && currentWebView != null) {
        val isDoneLoading = webViewState.loadingState is LoadingState.Finished
        // Replace the estimated height with the measured one once the page has loaded
        LaunchedEffect(isDoneLoading) {
            if (isDoneLoading) {
                height = WebViewHeight(waitForContentHeight(currentWebView), false)
            }
        }
    }
}

@Composable
internal fun WebViewLoading(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = CircleShape,
        elevation = 1.dp
    ) {
        LoadingAnimation()
    }
}

/** Spinning indicator shown inside the loading bubble. */
@Composable
private fun LoadingAnimation() {
    CircularProgressIndicator(modifier = Modifier.padding(4.dp).size(24.dp), strokeWidth = 2.dp)
}

private val Float.squared: Float get() = this * this

// Swaps the theme class in the markup so it matches the current light/dark mode
private fun String?.filterHtml(isLight: Boolean): String {
    // Null or blank input yields an empty page rather than the literal text "null".
    return if (isNullOrBlank()) "" else {
        val fromClass =
            if (isLight) DtoPageControlItem.HTML_DARK_CLASS else DtoPageControlItem.HTML_LIGHT_CLASS
        val toClass =
            if (isLight) DtoPageControlItem.HTML_LIGHT_CLASS else DtoPageControlItem.HTML_DARK_CLASS
        // Only class names directly after a double quote are swapped. With isLight true, "DARK
        // becomes "LIGHT, but a dark class listed later inside the same attribute value is left
        // unchanged.
        replace("\"$fromClass", "\"$toClass")
    }
}

private suspend fun waitForContentHeight(webView: WebView): Int {
    // contentHeight can still be 0 just after the Finished state, so it is polled every 100 ms.
    // The delay is cancellable, so the loop ends if the LaunchedEffect is cancelled.
    while (webView.contentHeight <= 0) {
        delay(100)
    }
    // The value is read again after the loop, and apply only logs it before returning it
    // unchanged.
    return webView.contentHeight.apply {
        Timber.d("Webview control after load height $this")
    }
}
