/*
 * Draws the screen where the user picks between signing in and signing up. The first overload
 * reads the rooted flag from the view model and gets an analytics client from Koin. It hands
 * drawing to the second overload and logs a landing-page event on every lifecycle start. The
 * second overload keeps no state of its own. It builds a ConstraintLayout whose controls stack
 * upward from the bottom edge, with a faded background image above them, a close button and an
 * optional warning. All click callbacks are passed through unchanged.
 */
package com.prirotec.android.ui.auth.choose

import com.prirotec.android.core.data.analytics.events.SimpleEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.prirotec.android.R
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.JaneButton
import com.prirotec.android.core.ui.common.JaneTextButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.ui.theme.rippleThemeInverse
import com.prirotec.android.ui.auth.AuthViewModel
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * The defaults resolve the view model and tracker through Koin, so callers normally pass only the
 * callbacks. isRootedState.value is read during composition and passed on as a plain Boolean.
 */
@Composable
fun AuthChooseScreen(
    modifier: Modifier = Modifier,
    viewModel: AuthViewModel = koinViewModel(),
    tracker: AnalyticsClient = get(),
    onLoginClick: () -> Unit = { /* Nothing */ },
    onSignUpClick: () -> Unit = { /* Nothing */ },
    onCloseClick: () -> Unit = { /* Nothing */ },
) {
    AuthChooseScreen(
        isRoot = viewModel.isRootedState.value,
        modifier = modifier,
        onLoginClick = onLoginClick,
        onSignUpClick = onSignUpClick,
        onCloseClick = onCloseClick,
    )

    // Tracks the landing page each time the screen is started
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value, Unit) {
        val lifecycle = lifecycleOwner.value.lifecycle
        // ON_START arrives on the first start and again each time the lifecycle returns from
        // stopped, so one composition can log the event many times. Registering on an already
        // started lifecycle also replays ON_START at once.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    tracker.onEvent(SimpleEvent("Loaded Auth Landing Page"))
                }
                else -> {
                    // Do nothing
                }
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves composition stops events from being logged
        // after the screen is gone.
        onDispose { lifecycle.removeObserver(observer) }
    }
}

/**
 * Takes every input as a parameter, so any isRoot value can be rendered without a view model. The
 * default callbacks do nothing.
 */
@Composable
fun AuthChooseScreen(
    isRoot: Boolean,
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit = { /* Nothing */ },
    onSignUpClick: () -> Unit = { /* Nothing */ },
    onCloseClick: () -> Unit = { /* Nothing */ },
) = ConstraintLayout(
    modifier = modifier
        .fillMaxSize()
        .navigationBarsPadding(),
) {
    // bottomSpacing is the top padding of the sign-in button and the title. buttonSpace pads the
    // sign-up text above and below.
    val bottomSpacing = Dimens.spacing6
    val buttonSpace = Dimens.spacing3

    // All eight refs are created on every composition. txtError is only attached to a child when
    // isRoot is true.
    val (btnTermsAndConditions, btnSignUp, btnLogin, txtAuthIntroTitle, imgLogo, imgBackground, btnClose, txtError) = createRefs()

    // The background spans from the parent top down to the logo's bottom, so its height depends on
    // how tall the bottom-anchored stack is. The bottom padding keeps the image and its fades that
    // distance above that edge.
    Box(
        modifier = Modifier
            .padding(bottom = Dimens.spacing8)
            .constrainAs(imgBackground) {
                top.linkTo(parent.top)
                bottom.linkTo(imgLogo.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)

                // fillToConstraints stretches the box over the whole linked region rather than
                // wrapping the image.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
    ) {
        // Crop scales the picture to cover the box, keeping its aspect ratio and cutting off
        // whatever overflows.
        Image(
            painter = painterResource(R.drawable.intro),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Both gradients fade toward this color, which is white in the light theme and black11
        // otherwise.
        val bgColor = if (JaneColors.isLight()) Color.White else JaneColors.black11

        // Fades the image into the background color towards the bottom
        Box(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        0F to bgColor.copy(alpha = 0F),
                        0.07F to bgColor.copy(alpha = 0.01F),
                        0.13F to bgColor.copy(alpha = 0.04F),
                        0.2F to bgColor.copy(alpha = 0.08F),
                        0.27F to bgColor.copy(alpha = 0.15F),
                        0.33F to bgColor.copy(alpha = 0.23F),
                        0.4F to bgColor.copy(alpha = 0.33F),
                        0.47F to bgColor.copy(alpha = 0.44F),
                        0.53F to bgColor.copy(alpha = 0.56F),
                        0.6F to bgColor.copy(alpha = 0.67F),
                        0.67F to bgColor.copy(alpha = 0.77F),
                        0.73F to bgColor.copy(alpha = 0.85F),
                        0.8F to bgColor.copy(alpha = 0.92F),
                        0.87F to bgColor.copy(alpha = 0.96F),
                        0.93F to bgColor.copy(alpha = 0.99F),
                        1F to bgColor.copy(alpha = 1F),
                    ),
                )
                .fillMaxWidth()
                .fillMaxHeight(0.48F)
                .align(Alignment.BottomCenter),
        )

        // Fades the image into the background color towards the top
        Box(
            modifier = Modifier
                .graphicsLayer(translationY = -with(LocalDensity.current) { 30.dp.toPx() })
                .background(
                    Brush.verticalGradient(
                        0F to bgColor.copy(alpha = 1F),
                        0.07F to bgColor.copy(alpha = 0.99F),
                        0.13F to bgColor.copy(alpha = 0.96F),
                        0.2F to bgColor.copy(alpha = 0.92F),
                        0.27F to bgColor.copy(alpha = 0.85F),
                        0.33F to bgColor.copy(alpha = 0.77F),
                        0.4F to bgColor.copy(alpha = 0.67F),
                        0.47F to bgColor.copy(alpha = 0.56F),
                        0.53F to bgColor.copy(alpha = 0.44F),
                        0.6F to bgColor.copy(alpha = 0.33F),
                        0.67F to bgColor.copy(alpha = 0.23F),
                        0.73F to bgColor.copy(alpha = 0.15F),
                        0.8F to bgColor.copy(alpha = 0.08F),
                        0.87F to bgColor.copy(alpha = 0.04F),
                        0.93F to bgColor.copy(alpha = 0.01F),
                        1F to bgColor.copy(alpha = 0F),
                    ),
                )
                .fillMaxWidth()
                .fillMaxHeight(0.4164F),
        )
    }

    // Bottom of the vertical chain: each later control links its bottom to the top of the one
    // before. The stack therefore reads terms, sign-up, sign-in, title, logo going upward, and
    // changing one link shifts everything above it.
    TermsAndConditionsBtn(
        modifier = Modifier
            .constrainAs(btnTermsAndConditions) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)

                width = Dimension.fillToConstraints
            },
    )

    // Because the padding comes before constrainAs, it is part of the measured size and sets the
    // gaps to the terms link and the sign-in button.
    JaneTextButton(
        modifier = Modifier
            .testTag("authChooseSignUpBtn")
            .padding(top = buttonSpace, bottom = buttonSpace)
            .constrainAs(btnSignUp) {
                bottom.linkTo(btnTermsAndConditions.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        text = buildAnnotatedString {
            // The result is the plain prompt, one space, then the second string in semi-bold.
            append(stringResource(R.string.not_a_member))
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                append(stringResource(R.string.intro_sign_up_here))
            }
        },
        textStyle = JaneTypo.body1,
        color = JaneColors.onSurface,
        onClick = onSignUpClick,
    )

    // fillMaxWidth followed by 16dp horizontal padding leaves the button 32dp narrower than the
    // screen. The top padding sets the gap below the title.
    JaneButton(
        text = stringResource(R.string.sign_in),
        modifier = Modifier
            .testTag("authChooseSignInBtn")
            .fillMaxWidth()
            .padding(start = 16.dp, top = bottomSpacing, end = 16.dp)
            .constrainAs(btnLogin) {
                bottom.linkTo(btnSignUp.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        onClick = onLoginClick,
    )

    // The style is held in a local so that its font size can feed the line height below, for
    // example 24sp text gets a 28sp line height.
    val headline5 = JaneTypo.headline5_Medium
    Text(
        modifier = Modifier
            .padding(start = 16.dp, top = bottomSpacing, end = 16.dp)
            .constrainAs(txtAuthIntroTitle) {
                bottom.linkTo(btnLogin.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)

                // A constrained width lets long titles wrap and stay centered within the 16dp side
                // padding.
                width = Dimension.fillToConstraints
            },
        text = stringResource(R.string.auth_intro_title),
        color = JaneColors.onSurface,
        textAlign = TextAlign.Center,
        lineHeight = (headline5.fontSize.value + 4).sp,
        style = headline5,
    )

    // The width is fixed at 125dp and the height follows the drawable's aspect ratio. The logo's
    // bottom edge also ends the background region.
    Image(
        modifier = Modifier
            .width(125.dp)
            .constrainAs(imgLogo) {
                bottom.linkTo(txtAuthIntroTitle.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        painter = painterResource(R.drawable.jane_logo),
        contentDescription = stringResource(R.string.jane),
    )

    // The inverse ripple configuration applies only to the close button inside this block.
    CompositionLocalProvider(LocalRippleConfiguration provides rippleThemeInverse) {
        IconButton(
            modifier = Modifier
                .constrainAs(btnClose) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
            onClick = onCloseClick,
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
            )
        }
    }

    // Declared last, the warning draws over earlier children where they overlap, including the
    // image top. Modifier order matters here. The outer 16dp forms a margin, alpha 0.8 fades the
    // background, border and text together, and the inner 16dp separates the border from the text.
    if (isRoot) {
        Text(
            modifier = Modifier
                .padding(16.dp)
                .alpha(0.8F)
                .background(JaneColors.white)
                .border(2.dp, JaneColors.grayCC, RectangleShape)
                .padding(16.dp)
                .constrainAs(txtError) {
                    top.linkTo(imgBackground.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            text = stringResource(R.string.error_root_access),
            color = JaneColors.red,
            textAlign = TextAlign.Center,
        )
    }
}
