/*
 * Renders an informational pay-later dialog with Jetpack Compose. KlarnaInfoDialog fills the three
 * slots of JaneDialog with a title section, a description section and a dismiss button. onDismiss
 * is wired to both the dialog's dismiss request and the button, while onClickFinePrint reaches
 * only the fine-print text. The description stacks three KlarnaDialogInfoSection rows whose top
 * and bottom flags draw vertical connector segments between circled icons, so together they read
 * as one continuous timeline.
 */
package com.prirotec.android.core.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
internal fun KlarnaDialogTitleSection() {
    // The resolved name is reused as the pane title and appended to the pay-later content
    // description, because the logo icon below passes a null description and would otherwise go
    // unannounced.
    val klarna = stringResource(R.string.klarna)
    Column(
        modifier = Modifier
            .semantics { paneTitle = klarna }
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.klarna_shop_now),
            style = JaneTypo.headline4_SemiBold,
        )
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
        ) {
            // The visible text shows only the phrase, with the logo drawn beside it. Overriding
            // contentDescription makes accessibility services read the phrase followed by the
            // name.
            val payLaterDesc = "${stringResource(id = R.string.klarna_pay_later_with)} $klarna"
            Text(
                stringResource(id = R.string.klarna_pay_later_with),
                modifier = Modifier.semantics { contentDescription = payLaterDesc },
                style = JaneTypo.headline4_SemiBold,
            )
            // The 5dp bottom padding raises the logo inside the bottom-aligned row. Its width and
            // height come from dimension resources rather than fixed dp values.
            Icon(
                painterResource(id = R.drawable.ic_klarna_full),
                null,
                Modifier
                    .padding(bottom = 5.dp)
                    .size(
                        dimensionResource(id = R.dimen.klarnaTitleWidth),
                        dimensionResource(id = R.dimen.klarnaTitleHeight)
                    )
            )
        }
        Text(
            text = stringResource(id = R.string.klarna_cart_4_payments),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = Dimens.spacing3),
            style = JaneTypo.body1_Medium,
            color = JaneColors.textSecondary,
        )
    }
}

@Composable
internal fun KlarnaDialogGotItButton(
    onDismiss: () -> Unit = {}
) {
    // The trailing lambda is the click handler. With the default empty onDismiss, the button
    // renders but does nothing when tapped.
    JaneButton(
        stringResource(id = R.string.got_it),
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
    ) {
        onDismiss()
    }
}

@Composable
internal fun KlarnaDialogDescSection(onClickFinePrint: () -> Unit = {}) {
    // The three rows form one timeline: the first draws no top segment, the middle draws both, and
    // the last draws no bottom segment. Changing one row's flags without the others leaves either
    // a gap or a stray line end.
    KlarnaDialogInfoSection(
        iconRes = R.drawable.ic_bag,
        text = stringResource(id = R.string.add_items_you_love_bag),
        iconPaddingValues = androidx.compose.foundation.layout.PaddingValues(16.dp),
        topLine = false,
        bottomLine = true
    )
    // The value 35 is passed as a format argument to the string resource, and the resource's
    // placeholder decides how it appears. The smaller horizontal padding leaves the wide logo more
    // room inside the circle than the 16dp used for the other icons.
    KlarnaDialogInfoSection(
        iconRes = R.drawable.ic_klarna_full,
        text = stringResource(id = R.string.choose_klarna_payment_at_checkout, 35),
        iconPaddingValues = androidx.compose.foundation.layout.PaddingValues(
            start = 8.dp,
            end = 6.dp,
        ),
        topLine = true,
        bottomLine = true
    )
    KlarnaDialogInfoSection(
        iconRes = R.drawable.ic_credit_card_blank,
        text = stringResource(id = R.string.klarna_four_payments),
        iconPaddingValues = androidx.compose.foundation.layout.PaddingValues(16.dp),
        topLine = true,
        bottomLine = false
    )
    // Only the first phrase and its trailing space are tinted tertiary; the residents note keeps
    // textSecondary. The clickable modifier comes before the padding, so the padded area is
    // tappable too, and the whole text is one tap target. Line height is the caption size plus 4,
    // so a 12sp caption gives 16sp.
    Text(
        text = buildAnnotatedString {
            this.withStyle(SpanStyle(color = JaneColors.tertiary)) {
                append(stringResource(id = R.string.klarna_see_complete_terms))
                append(" ")
            }
            append(stringResource(id = R.string.klarna_ca_residents))
        },
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClickFinePrint() }
            .padding(16.dp, vertical = Dimens.spacing3),
        color = JaneColors.textSecondary,
        lineHeight = (MaterialTheme.typography.caption.fontSize.value + 4).sp,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.caption
    )
}

@Composable
fun KlarnaInfoDialog(
    onDismiss: () -> Unit = {},
    onClickFinePrint: () -> Unit = {}
) {
    // Back presses and outside taps (onDismissRequest) and the got-it button all call the same
    // onDismiss callback.
    JaneDialog(
        onDismissRequest = onDismiss,
        title = {
            KlarnaDialogTitleSection()
        },
        desc = {
            KlarnaDialogDescSection(onClickFinePrint)
        },
        buttons = {
            KlarnaDialogGotItButton(onDismiss)
        },
    )
}

/**
 * Draws one timeline row: a 50dp circled icon at the start, with a 1dp line segment above and
 * below it, and the text filling the rest of the width.
 */
@Composable
fun KlarnaDialogInfoSection(
    @DrawableRes iconRes: Int,
    text: String,
    iconPaddingValues: PaddingValues,
    topLine: Boolean,
    bottomLine: Boolean
) {
    ConstraintLayout(Modifier.fillMaxWidth()) {
        // The two spacers get separate refs because the destructuring form above already produces
        // four.
        val (topLineRef, bottomLineRef, iconRef, textRef) = createRefs()
        val spacerTopRef = createRef()
        val spacerBottomRef = createRef()

        Spacer(
            Modifier
                .height(Dimens.spacing3)
                .constrainAs(spacerTopRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(textRef.top)
                    bottom.linkTo(iconRef.top)
                }
        )

        // fillToConstraints stretches the segment from the parent top down to the icon top. The
        // padding comes before width(1.dp) and background, so only a 1dp strip is coloured, set
        // spacing6 in from the start. A false flag makes the strip transparent instead of removing
        // it, so every row keeps the same layout.
        Box(
            Modifier
                .fillMaxHeight()
                .constrainAs(topLineRef) {
                    bottom.linkTo(iconRef.top)
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    height = Dimension.fillToConstraints
                }
                .padding(start = Dimens.spacing6)
                .width(1.dp)
                .background(if (topLine) JaneColors.gray3 else Color.Transparent)
        )
        // The icon is linked between the two line segments, which centers it vertically in the
        // row. The border is applied before the padding, so the circle follows the full 50dp
        // bounds and the padding only shrinks the drawable inside it.
        Icon(
            painterResource(id = iconRes),
            null,
            Modifier
                .size(50.dp)
                .constrainAs(iconRef) {
                    start.linkTo(parent.start)
                    top.linkTo(topLineRef.bottom)
                    bottom.linkTo(bottomLineRef.top)
                    end.linkTo(textRef.start)
                }
                .border(1.dp, JaneColors.gray3, CircleShape)
                .padding(iconPaddingValues),
            tint = JaneColors.colorControlNormal,
        )
        // The text is linked to the parent top and bottom and is usually the tallest child, so its
        // height sets the row height that the line segments stretch to fill. Its width fills the
        // space from the icon's end to the parent's end.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = Dimens.spacing3)
                .constrainAs(textRef) {
                    start.linkTo(iconRef.end)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                },
            color = JaneColors.textSecondary,
            lineHeight = (MaterialTheme.typography.body2.fontSize.value + 4).sp,
            style = MaterialTheme.typography.body2
        )
        // This mirrors the top segment, running from the icon bottom to the parent bottom, and is
        // coloured only when bottomLine is true.
        Box(
            Modifier
                .fillMaxHeight()
                .constrainAs(bottomLineRef) {
                    top.linkTo(iconRef.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    height = Dimension.fillToConstraints
                }
                .padding(start = Dimens.spacing6)
                .width(1.dp)
                .background(if (bottomLine) JaneColors.gray3 else Color.Transparent)
        )
        Spacer(
            Modifier
                .height(Dimens.spacing3)
                .constrainAs(spacerBottomRef) {
                    bottom.linkTo(parent.bottom)
                    top.linkTo(textRef.bottom)
                    top.linkTo(iconRef.bottom)
                }
        )
    }
}
