/*
 * Builds the app's Compose buttons. The public wrappers choose default colors, a stroke and a
 * ripple mode, then hand everything to BaseButton. BaseButton sets the ripple configuration,
 * shrinks the button slightly while it is pressed, turns a dashed stroke into a drawing modifier,
 * and renders a Material Button through buttonContent. The stroke and color helpers below choose
 * values from the enabled flag and the theme. Default stroke arguments read the enabled parameter
 * declared before them, so passing enabled = false also switches the default stroke to its
 * disabled form.
 */
package com.prirotec.android.core.ui.common

import androidx.annotation.StringRes
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.ui.theme.rippleTheme
import com.prirotec.android.core.ui.theme.rippleThemeInverse

val ButtonMinSize = 44.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BaseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    shape: Shape = CircleShape,
    stroke: BtnStroke? = mainStroke(enabled),
    colors: ButtonColors = mainButtonColors(),
    primaryRipple: Boolean = true,
    rippleThemeOverride: RippleConfiguration? = null,
    contentPadding: PaddingValues = Dimens.buttonPadding,
    content: @Composable RowScope.() -> Unit
) {
    // The override wins when it is given, whatever primaryRipple says. Without an override, true
    // selects rippleTheme and false selects rippleThemeInverse. Each secondary and outline wrapper
    // passes false.
    val theme = rippleThemeOverride ?: if (primaryRipple) rippleTheme else rippleThemeInverse
    // The Material Button reads LocalRippleConfiguration for its indication, so it has to sit
    // inside this provider.
    CompositionLocalProvider(LocalRippleConfiguration provides theme) {
        // This state follows press and release only if the same interactionSource reaches the
        // Button below. A caller who supplies a separate source will not see the scale effect.
        val isPressed = interactionSource.collectIsPressedAsState()
        // The target is 0.98 while pressed and 1 otherwise, reached over the 100 ms tween. A 200
        // dp wide button therefore draws at 196 dp; graphicsLayer scaling leaves the measured
        // layout size unchanged.
        val scale = updateTransition(
            isPressed,
            label = "JANE_BUTTON_TRANSITION_LABEL"
        ).animateFloat(
            transitionSpec = { buttonScaleSpec() },
            label = "JANE_BUTTON_TRANSITION_LABEL"
        ) { pressed ->
            if (pressed.value) 0.98f else 1f
        }

        // The smart cast works because stroke is a parameter. Only the Dashed case produces a
        // drawing modifier; a Solid stroke reaches the Button only through its border argument.
        val dashedModifier = if (stroke is BtnStroke.Dashed) {
            // The button's own shape is passed in, so the dashes follow the same outline the
            // Button clips to.
            Modifier.dashedBorder(
                width = stroke.width,
                color = stroke.color,
                dashOn = stroke.dashOn,
                dashOff = stroke.dashOff,
                shape = shape,
                diagonalStrikethrough = stroke.diagonalStrikethrough
            )
        } else {
            // A plain Modifier adds nothing when it is chained with then.
            Modifier
        }

        // Material normally pads clickable components up to a minimum touch size. Turning that off
        // keeps the button exactly as large as its modifier and padding make it, for both the
        // button and its content.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            // buttonContent applies the caller's modifier first, then the scale layer, then the
            // dashed border, so the dashes shrink together with the button.
            buttonContent(
                onClick = onClick,
                modifier = modifier,
                dashedModifier = dashedModifier,
                enabled = enabled,
                interactionSource = interactionSource,
                elevation = elevation,
                shape = shape,
                stroke = stroke,
                colors = colors,
                contentPadding = contentPadding,
                content = content,
                scale = scale
            )
        }
    }
}

/**
 * A secondary-looking main button: gray1 background with primary-colored content, and the inverse
 * ripple.
 */
@Composable
fun BaseSecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    shape: Shape = CircleShape,
    stroke: BtnStroke? = mainStroke(enabled),
    colors: ButtonColors = JaneButtonColors(JaneColors.gray1, MaterialTheme.colors.primary, MaterialTheme.colors.surface, JaneColors.textTertiary),
    contentPadding: PaddingValues = Dimens.buttonPadding,
    content: @Composable RowScope.() -> Unit
) {
    // The arguments are positional, so they must match BaseButton's parameter order. Here false is
    // primaryRipple and null is rippleThemeOverride; because enabled and primaryRipple are both
    // Boolean, reordering them would still compile.
    BaseButton(
        onClick,
        modifier,
        enabled,
        interactionSource,
        elevation,
        shape,
        stroke,
        colors,
        false,
        null,
        contentPadding,
        content,
    )
}

/**
 * A dialog action in the primary color with the inverse ripple; its label comes from a string
 * resource.
 */
@Composable
fun DialogTextButton(
    @StringRes value: Int,
    onClick: () -> Unit,
) {
    CompositionLocalProvider(LocalRippleConfiguration provides rippleThemeInverse) {
        // The disabled content color equals the enabled one, so a disabled state would not change
        // the label color.
        TextButton(
            onClick = onClick,
            colors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colors.primary,
                disabledContentColor = MaterialTheme.colors.primary,
            )
        ) {
            // The resource is resolved during composition, so the label follows configuration
            // changes such as the locale.
            Text(text = stringResource(id = value), style = MaterialTheme.typography.button)
        }
    }
}


/**
 * The standard filled button: primary background, no border while enabled, and a centered medium
 * body label. If no onClick is given, a tap does nothing.
 */
@Composable
fun JaneButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    BaseButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    ) {
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = JaneTypo.body1_Medium,
        )
    }
}

/**
 * A clickable line of text rather than a Material button. It spans the full width and uses the
 * inverse ripple.
 */
@Composable
fun JaneTextButton(
    modifier: Modifier,
    text: AnnotatedString,
    textStyle: TextStyle,
    color: Color,
    lineHeight: TextUnit = TextUnit.Unspecified,
    onClick: () -> Unit,
) {
    CompositionLocalProvider(LocalRippleConfiguration provides rippleThemeInverse) {
        // clickable comes before padding, so both the touch area and the ripple include the 16 dp
        // padding around the text.
        Text(
            text = text,
            modifier = modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(16.dp),
            color = color,
            lineHeight = lineHeight,
            textAlign = TextAlign.Center,
            style = textStyle,
        )
    }
}

/**
 * Transparent background with onSurface content. By default it has a 1 dp primary border, which
 * becomes gray3 when disabled.
 */
@Composable
fun OutlineBaseButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    shape: Shape = CircleShape,
    stroke: BtnStroke? = outlineStroke(enabled),
    colors: ButtonColors = JaneButtonColors(Color.Transparent, MaterialTheme.colors.onSurface, MaterialTheme.colors.surface, JaneColors.textTertiary),
    contentPadding: PaddingValues = Dimens.buttonPadding,
    content: @Composable RowScope.() -> Unit
) {
    // Positional call, like BaseSecondaryButton: false selects the inverse ripple and null leaves
    // the ripple free of any override.
    BaseButton(
        onClick,
        modifier,
        enabled,
        interactionSource,
        elevation,
        shape,
        stroke,
        colors,
        false,
        null,
        contentPadding,
        content,
    )
}

/**
 * The only outline variant that forwards rippleThemeOverride, so callers can replace the inverse
 * ripple.
 */
@Composable
fun OutlineSecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
    shape: Shape = CircleShape,
    stroke: BtnStroke? = outlineSecondaryStroke(enabled),
    colors: ButtonColors = outlineSecondaryButtonColors(),
    rippleThemeOverride: RippleConfiguration? = null,
    contentPadding: PaddingValues = Dimens.buttonPadding,
    content: @Composable RowScope.() -> Unit
) {
    BaseButton(
        onClick,
        modifier,
        enabled,
        interactionSource,
        elevation,
        shape,
        stroke,
        colors,
        false,
        rippleThemeOverride,
        contentPadding,
        content,
    )
}

/**
 * A full-width row in which a tap anywhere calls onClick. When onClick is null, the row stays
 * clickable but the tap has no effect.
 */
@Composable
fun RadioButtonWithText(
    text: String,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) {
                // The selected flag is placed on the row node. With mergeDescendants false, the
                // radio and the text keep their own semantics nodes.
                this.selected = selected
            }
            .clickable(enabled = enabled) { onClick?.invoke() }
            .padding(
                start = 4.dp,
                top = Dimens.spacing2,
                end = 16.dp,
                bottom = Dimens.spacing2
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio receives the same onClick and enabled values, so tapping it directly and
        // tapping the row both reach the one callback.
        BaseRadioButton(
            selected = selected,
            onClick = onClick,
            enabled = enabled,
        )
        // The 4 dp start padding here and the row's 4 dp start padding place the radio close to
        // the edge, with a small gap before the label.
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = JaneTypo.headline6_Medium
        )
    }
}


/**
 * The content default is computed from the background argument, so a custom background also gets
 * its matching on-color from the theme. The disabled content color is always textTertiary.
 */
@Composable
fun mainButtonColors(
    background: Color = MaterialTheme.colors.primary,
    content: Color = contentColorFor(backgroundColor = background),
    surface: Color = MaterialTheme.colors.surface,
) =
    JaneButtonColors(background, content, surface, JaneColors.textTertiary)

// Enabled buttons get no border; disabled ones get a thin gray outline.
@Composable
fun mainStroke(
    enabled: Boolean,
): BtnStroke.Solid? {
    val color = JaneColors.gray3
    // A null stroke gives the Button no border. Since null is not Dashed, BaseButton also adds no
    // drawing modifier.
    return if (enabled) null else BtnStroke.Solid(1.dp, color)
}

/**
 * Both enabled and disabled content colors are fixed text colors. A disabled button's background
 * becomes the surface color instead of transparent.
 */
@Composable
fun outlineSecondaryButtonColors(
    background: Color = Color.Transparent,
    surface: Color = MaterialTheme.colors.surface
) =
    JaneButtonColors(
        backgroundColor = background,
        contentColor = JaneColors.textSecondary,
        disabledBackgroundColor = surface,
        disabledContentColor = JaneColors.textTertiary
    )

/**
 * The color argument applies only while enabled. A disabled button always gets a 1 dp gray1
 * border.
 */
@Composable
fun outlineSecondaryStroke(
    enabled: Boolean = true,
    color: Color = JaneColors.btnStroke
): BtnStroke.Solid = if (enabled) BtnStroke.Solid(
    width = 1.dp,
    color = color
) else BtnStroke.Solid(1.dp, JaneColors.gray1)

/**
 * Works like outlineSecondaryStroke, but the enabled color defaults to primary and the disabled
 * border is gray3.
 */
@Composable
fun outlineStroke(
    enabled: Boolean = true,
    color: Color = MaterialTheme.colors.primary,

): BtnStroke.Solid = if (enabled) BtnStroke.Solid(
    width = 1.dp,
    color = color
) else BtnStroke.Solid(1.dp, JaneColors.gray3)

/** Timing of the press scale, the same both ways. */
private fun buttonScaleSpec(): FiniteAnimationSpec<Float> = tween(durationMillis = 100)

/** The material button under BaseButton: scaled while pressed, a solid stroke as its border. */
@Composable
private fun buttonContent(
    onClick: () -> Unit,
    modifier: Modifier,
    dashedModifier: Modifier,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    elevation: ButtonElevation?,
    shape: Shape,
    stroke: BtnStroke?,
    colors: ButtonColors,
    contentPadding: PaddingValues,
    content: @Composable RowScope.() -> Unit,
    scale: State<Float>,
) = Button(
    onClick = onClick,
    modifier = modifier
        .graphicsLayer { scaleX = scale.value; scaleY = scale.value }
        .then(dashedModifier),
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    shape = shape,
    border = stroke?.borderStroke,
    colors = colors,
    contentPadding = contentPadding,
    content = content
)
