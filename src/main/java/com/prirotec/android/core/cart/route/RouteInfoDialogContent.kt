/*
 * Builds the scrollable body of an information dialog about a shipping-protection service. It
 * stacks a logo, headline, subtitle, a "powered by" image, a video, a stats line, a disclaimer and
 * a row of link texts in one centered column. A close button is overlaid on the top-end corner.
 * RouteText styles each link, and RouteVideoView supplies the video or a placeholder. Every gap is
 * derived from one multiplier, so changing it rescales all the spacing together.
 */
package com.prirotec.android.core.cart.route

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.views.SimpleVideoView
import com.prirotec.android.kotlinx.goToUrl

@Composable
fun RouteInfoDialogContent(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    onCloseClick: (() -> Unit)? = null
) {
    // With a multiplier of 4, spaceSize is 4 and largeSpaceSize is 16. Most gaps are 16dp, and the
    // subtitle sits 4dp below the headline.
    val sizeMultiplier = 4
    val spaceSize = 1 * sizeMultiplier
    val largeSpaceSize = spaceSize * sizeMultiplier

    // The Box stacks its children, so the IconButton drawn after the Column sits on top of it at
    // TopEnd and stays put while the column scrolls.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // verticalScroll comes before padding, so the 16dp padding and the navigation-bar inset
        // scroll with the content. This lets the last link row clear the system navigation bar
        // when scrolled to the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(state = scrollState)
                .padding(largeSpaceSize.dp)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            //Logo
            Image(painter = painterResource(id = R.drawable.route_instant_resolve),
                contentDescription = stringResource(id = R.string.route),
                modifier = Modifier.size(64.dp))

            //One click protect
            Text(text = stringResource(R.string.one_click_protect),
                modifier = Modifier
                    .padding(top = largeSpaceSize.dp)
                    .semantics { heading() },
                color = JaneColors.textPrimary,
                fontSize = 38.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2.copy(fontWeight = FontWeight.SemiBold))

            //Instant resolve shipping issues
            Text(text = stringResource(R.string.instant_resolve_shipping_issues),
                modifier = Modifier.padding(top = sizeMultiplier.dp),
                color = JaneColors.textPrimary,
                textAlign = TextAlign.Center,
                style = JaneTypo.body1_Light)

            //"Powered by Route" image
            Image(painter = painterResource(id = R.drawable.powered_by_route),
                contentDescription = stringResource(id = R.string.powered_by_route),
                modifier = Modifier
                    .padding(top = largeSpaceSize.dp)
                    .height(24.dp))

            //Route video
            RouteVideoView(modifier = Modifier
                .padding(top = largeSpaceSize.dp)
                .widthIn(max = 450.dp)
                .fillMaxWidth()
                .aspectRatio(1.3828f))

            //Thousands of orders protected
            Text(text = stringResource(R.string.thousands_of_orders_protected),
                modifier = Modifier.padding(top = largeSpaceSize.dp),
                color = colorResource(id = R.color.route_color),
                textAlign = TextAlign.Center,
                style = JaneTypo.body1_Medium
            )

            //Footnote
            Text(text = stringResource(R.string.route_disclaimer),
                modifier = Modifier.padding(top = largeSpaceSize.dp),
                color = JaneColors.textTertiary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                style = JaneTypo.caption)

            //Links
            val context = LocalContext.current
            // alignBy(FirstBaseline) on each child overrides the Row's Top alignment, so the four
            // texts line up on their text baselines. The Row does not wrap, so all four share a
            // single line.
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // The context is read from LocalContext above, during composition, because a
                // composition local cannot be read inside the click lambda. Each click opens its
                // fixed web page through goToUrl.
                RouteText(R.string.file_a_claim, modifier = Modifier
                    .alignBy(FirstBaseline)
                    .clickable {
                        context.goToUrl("https://claims.route.com/")
                    })
                RouteText(R.string.user_privacy, modifier = Modifier
                    .alignBy(FirstBaseline)
                    .clickable {
                        context.goToUrl("https://route.com/privacy/")
                    })
                RouteText(R.string.terms_of_service, modifier = Modifier
                    .alignBy(FirstBaseline)
                    .clickable {
                        context.goToUrl("https://route.com/terms-and-conditions/")
                    })
                RouteText(R.string.route_app_copyright, modifier = Modifier
                    .alignBy(FirstBaseline),
                    color = JaneColors.textSecondary)
            }
        }
        // When onCloseClick is null, the safe call makes the click do nothing. The 56dp size gives
        // the corner a fixed touch area.
        IconButton(
            onClick = { onCloseClick?.invoke() },
            modifier = Modifier
                .size(56.dp)
                .align(Alignment.TopEnd)
        ) {
        }
    }
}

/**
 * The multiplier arithmetic mirrors RouteInfoDialogContent, giving 4dp horizontal and 16dp
 * vertical padding. Because the padding is appended after the caller's modifier, a clickable
 * passed in covers the padded area as well as the glyphs.
 */
@Composable
fun RouteText(textId: Int, modifier: Modifier = Modifier, color: Color = JaneColors.textPrimary) {
    val sizeMultiplier = 4
    val spaceSize = 1 * sizeMultiplier
    val largeSpaceSize = spaceSize * sizeMultiplier
    Text(text = stringResource(id = textId),
        modifier = modifier.padding(horizontal = sizeMultiplier.dp, vertical = largeSpaceSize.dp),
        color = color,
        fontSize = 11.sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.caption
    )
}

@Composable
fun RouteVideoView(modifier: Modifier = Modifier) {
    // In inspection mode, such as Compose previews, a plain gray Box is drawn instead of the
    // platform video view. It keeps the caller's modifier, so the previewed layout keeps the same
    // size and aspect ratio.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier.background(Color.Gray))
    } else {
        // factory creates the SimpleVideoView once. update builds an android.resource URI from the
        // app's package name and the raw resource id, and assigns it as the view's video path.
        AndroidView(
            factory = { context -> SimpleVideoView(context) },
            modifier = modifier,
            update = { view ->
                val path = "android.resource://${view.context.packageName}/${R.raw.route_video}"
                view.videoPath = path
            }
        )
    }
}
